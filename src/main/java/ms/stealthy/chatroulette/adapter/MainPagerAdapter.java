/*
 * Supplies three fixed pages to a pager: top chats, dialogues and contact picker, in that order.
 * All three fragments are created once in the constructor, and getItem returns the same instance
 * each time for its position.
 */
package ms.stealthy.chatroulette.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import ms.stealthy.chatroulette.dialogues.ContactPickerFragment;
import ms.stealthy.chatroulette.dialogues.DialoguesFragment;
import ms.stealthy.chatroulette.dialogues.TopChatsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private TopChatsFragment chatsFragment;
    private DialoguesFragment dialoguesFragment;
    private ContactPickerFragment contactPickerFragment;



    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // that position yet.
        chatsFragment = new TopChatsFragment();
        dialoguesFragment = new DialoguesFragment();
        contactPickerFragment = new ContactPickerFragment();

    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {

        ListFragment fragment = null;

        switch (position){

            case 0:
                fragment = chatsFragment;
                break;
            case 1:
                fragment = dialoguesFragment;
                break;

            case 2:
                fragment = contactPickerFragment;
                break;

            // Positions outside 0 to 2 return null; getCount keeps the pager within that range.
            default:
                break;
        }

        return fragment;
    }
}
