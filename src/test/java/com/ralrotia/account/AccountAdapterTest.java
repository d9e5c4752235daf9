/*
 * Runs AccountAdapter under Robolectric against a two-entry account list and checks three things.
 * Its rows show the list's last entry first, with the alias in place of the name when the alias is
 * not empty. A tap on a name hands that account to the result listener and closes the popup.
 * Delete removes the account from the shared list and from the saved accounts file. It clears the
 * signed-in name, and reports a failure, only when the deleted account is the signed-in one. The
 * listener and popup overrides record into fields that the tests then read.
 */
package com.ralrotia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.m37.dtszj.a37.R;
import com.ralrotia.bean.UserInfo;
import com.ralrotia.core.SQResultListener;
import com.ralrotia.utils.AccountTools;
import com.ralrotia.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list is copied into an ArrayList because Arrays.asList alone is fixed-size and would
     * throw when the adapter removes an entry; the delete test then reads this same list to see
     * what was removed.
     */
    private final List<UserInfo> accounts = new ArrayList<UserInfo>(Arrays.asList(
            new UserInfo("alice", "pw-a", ""), new UserInfo("bob", "pw-b", "Bobby")));
    private Bundle chosen;
    private String failedFor;
    private boolean dismissed;
    private final AccountAdapter adapter = new AccountAdapter(app, new PopupWindow(app) {
        @Override
        public void dismiss() {
            dismissed = true;
        }
    }, LayoutInflater.from(app), accounts, new SQResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            chosen = bundle;
        }

        @Override
        public void onFailture(int code, String msg) {
            failedFor = code + ":" + msg;
        }
    });

    private View row(int position) {
        // Null means there is no old row to recycle, in the Adapter contract.
        return adapter.getView(position, null, new FrameLayout(app));
    }

    private static TextView name(View row) {
        return (TextView) row.findViewById(R.id.fg_name);
    }

    @Test
    public void showsNewestFirstAndHandsOnTheChosenAccount() {
        // Row 0 is bob, the last entry, and shows his alias; alice has an empty alias, so her name
        // shows.
        assertEquals("Bobby", name(row(0)).getText().toString());
        assertEquals("alice", name(row(1)).getText().toString());

        name(row(0)).performClick();
        assertEquals("Bobby", chosen.getString("ualias"));
        assertEquals("bob", chosen.getString("uname"));
        assertEquals("pw-b", chosen.getString("upwd"));
        assertTrue(dismissed);
    }

    @Test
    public void deleteRemovesTheAccountAndClearsTheSignedInOne() throws Exception {
        File saved = new File(app.getFilesDir(), AccountTools.ACCOUNTS_FILE);
        // The file holds one account per line as name, password and alias, separated by tabs, with
        // an empty alias leaving a trailing tab.
        Files.write(saved.toPath(), "alice\tpw-a\t\nbob\tpw-b\tBobby\n".getBytes("UTF-8"));
        Util.setUsername(app, "bob");

        row(0).findViewById(R.id.fg_delete).performClick();
        assertEquals(1, accounts.size());
        assertEquals("alice", accounts.get(0).getUname());
        assertEquals("alice\tpw-a\t\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("", Util.getUsername(app));
        // The failure code is -1 and the message is the deleted name; it fires because bob was the
        // signed-in user.
        assertEquals("-1:bob", failedFor);

        failedFor = null;
        // The signed-in name is set back to bob so that deleting alice shows it is left alone when
        // another account is deleted.
        Util.setUsername(app, "bob");
        row(0).findViewById(R.id.fg_delete).performClick();
        assertTrue(accounts.isEmpty());
        assertEquals("", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("bob", Util.getUsername(app));
        assertNull(failedFor);
    }
}
