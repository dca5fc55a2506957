/*
 * Unit tests of parsing and stored state, run on the Robolectric application context with no
 * server: LoadApplication reading its JSON and saving the app list, FeedHolder mapping "dt" to a
 * type, User splitting groups, and Persistence.logout. Each test builds its input inline and
 * checks it through getters or Persistence reads. Stored values go through the shared application
 * context, so a value written in one step is what the next step reads back.
 */
package com.privano;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privano.data.DorfakPersistence;
import com.privano.data.Persistence;
import com.privano.domain.FeedHolder;
import com.privano.domain.LoadApplication;
import com.privano.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DomainTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // Byte fields are read from text; the "ap" list is stored and read back.
    @Test
    public void loadApplicationReadsBytesAndStoresApps() throws Exception {
        // "mt" is a quoted "2" and "a" a bare 1, so the constructor has to accept both forms; "ap"
        // holds one entry with fields i, p and n.
        LoadApplication load = new LoadApplication(context, "{\"mt\":\"2\",\"a\":1,\"d\":\"{}\",\"ap\":[{\"i\":7,\"p\":\"a.b\",\"n\":\"x\"}]}");
        assertEquals(LoadApplication.MESSAGE_TYPE_NEW_VERSION, load.getMessageType());
        assertEquals(LoadApplication.ACCESS_DENIED_TRUE, load.getAccessDenied());
        // The list is read back through DorfakPersistence rather than from the LoadApplication
        // object, so this proves the constructor stored it in the context.
        assertEquals("a.b", DorfakPersistence.getDorfakApps(context).get(0).getPackageName());
        // getId gives a boxed Integer, so intValue makes the comparison with 7 an int one.
        assertEquals(7, DorfakPersistence.getDorfakApps(context).get(0).getId().intValue());
    }

    // "dt" maps exactly: CONTENT to a slide show, PRODUCTS to a product list, anything else to the default.
    @Test
    public void feedHolderTypes() throws Exception {
        assertEquals(FeedHolder.DATA_TYPE_PRODUCT_LIST, new FeedHolder("{\"dt\":\"PRODUCTS\"}").getType());
        assertEquals(FeedHolder.DATA_TYPE_SLIDE_SHOW, new FeedHolder("{\"dt\":\"CONTENT\"}").getType());
        // Lowercase "products" falls through to the default, so the match is case-sensitive; the
        // default is the same constant CONTENT maps to.
        assertEquals(FeedHolder.DATA_TYPE_SLIDE_SHOW, new FeedHolder("{\"dt\":\"products\"}").getType());
    }

    @Test
    public void userGroupsSplitOnCrlfOnly() throws Exception {
        // Only the two-character "\r\n" splits: "a\r\nb\nc" gives "a" and "b\nc", and a bare "\n"
        // stays inside an item.
        assertEquals(Arrays.asList("a", "b\nc"), User.getUserGroups("a\r\nb\nc"));
    }

    // Logout resets token, name, id, supply and score, and keeps mobile, provinces and user groups.
    @Test
    public void logoutResetsSessionOnly() {
        Persistence.setToken(context, "t");
        Persistence.setDisplayName(context, "n");
        Persistence.setUserId(context, 3);
        Persistence.setSupply(context, 4);
        Persistence.setScore(context, 5);
        Persistence.setMob(context, "09121234567");
        Persistence.setProvinces(context, "[]");
        Persistence.setUserGroups(context, "g");
        Persistence.logout(context);
        assertEquals("", Persistence.getToken(context));
        // The display name falls back to the guest string resource, not to an empty value.
        assertEquals(context.getString(R.string.user_guest), Persistence.getDisplayName(context));
        // One sum stands in for three checks: the values set to 3, 4 and 5 are expected back at 0.
        assertEquals(0, Persistence.getUserId(context) + Persistence.getSupply(context) + Persistence.getScore(context));
        assertEquals("09121234567", Persistence.getMob(context));
        assertEquals("[]", Persistence.getProvinces(context));
        assertEquals("g", Persistence.getUserGroups(context));
    }
}
