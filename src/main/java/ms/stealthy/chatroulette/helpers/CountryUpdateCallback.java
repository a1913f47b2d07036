/*
 * Fetches an installation object; on success it copies ChatHelper.country into its "country" field
 * and saves it in the background, and on a fetch error it does nothing.
 */
package ms.stealthy.chatroulette.helpers;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

final class CountryUpdateCallback implements GetCallback<ParseObject> {
    @Override
    public void done(ParseObject installationObject, ParseException e) {

        if (e == null) {
            installationObject.put("country", ChatHelper.country);
            installationObject.saveInBackground();


        }

    }
}
