/*
 * Runnable that deletes one dialogue's notification record through the receiver's store field,
 * which onReceive sets before posting it.
 */
package ms.stealthy.chatroulette.helpers;

class DelayedCleanup implements Runnable {
    final String dialogueId;
    final CustomReceiver receiver;

    DelayedCleanup(CustomReceiver receiver, String dialogueId) {
        this.receiver = receiver;
        this.dialogueId = dialogueId;
    }


    @Override
    public void run() {
        receiver.store.removeNotification(dialogueId);
    }
}
