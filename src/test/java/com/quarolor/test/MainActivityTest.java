/*
 * Tests how MainActivity's static checkAudio and its permission-result callback talk to Unity,
 * under Robolectric. Messages sent to Unity are read back from log lines under the tag
 * "UnityPlayer", which the UnityPlayer class writes as object.method(message). Each test starts
 * with a freshly set-up activity. It then adds accounts through the shadow AccountManager, and
 * sometimes grants GET_ACCOUNTS, before calling checkAudio.
 */
package com.quarolor.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    /**
     * Matches how UnitySendMessage joins its arguments: a null message becomes the text "null"
     * inside the parentheses.
     */
    private static final String RESTART = "androidMng.restart(null)";

    private MainActivity activity;

    @Before
    public void startActivity() {
        // setup() takes the activity through creation to the resumed state, so each test starts
        // with a live activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Keeps log order, so tests that expect several messages also check the order they were sent
     * in.
     */
    private List<String> sentToUnity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void addAccount(String name, String type) {
        shadowOf(AccountManager.get(activity)).addAccount(new Account(name, type));
    }

    /**
     * Shared by two tests. With GET_ACCOUNTS not granted, checkAudio must request that one
     * permission with code 100 and send Unity exactly one restart message.
     */
    private void checkAudioRequestsPermissionAndRestart() {
        MainActivity.checkAudio("");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{GET_ACCOUNTS}, request.requestedPermissions);
        assertEquals(List.of(RESTART), sentToUnity());
    }

    @Test
    public void withoutPermissionRequestsItAndAsksForRestart() {
        checkAudioRequestsPermissionAndRestart();
    }

    @Test
    public void withRationaleRequestsItAndAsksForRestart() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(GET_ACCOUNTS, true);
        // Confirms the shadow took the flag, so the shared check shows the rationale case behaves
        // the same as the plain one.
        assertTrue(activity.shouldShowRequestPermissionRationale(GET_ACCOUNTS));
        checkAudioRequestsPermissionAndRestart();
    }

    @Test
    public void withPermissionSendsFirstGoogleAccount() {
        shadowOf(activity.getApplication()).grantPermissions(GET_ACCOUNTS);
        // The non-Google account is added first. The expected result therefore shows filtering on
        // type "com.google" and then picking the earliest-added match.
        addAccount("other@example.com", "com.example");
        addAccount("first@gmail.com", "com.google");
        addAccount("second@gmail.com", "com.google");
        MainActivity.checkAudio("");
        assertEquals(List.of("androidMng.ReceiveAccount(first@gmail.com)"), sentToUnity());
    }

    @Test
    public void withPermissionAndNoGoogleAccountSendsNothing() {
        shadowOf(activity.getApplication()).grantPermissions(GET_ACCOUNTS);
        addAccount("other@example.com", "com.example");
        MainActivity.checkAudio("");
        assertEquals(List.of(), sentToUnity());
    }

    @Test
    public void grantedAnswerSendsAccount() {
        addAccount("first@gmail.com", "com.google");
        MainActivity.checkAudio("");
        // Permission starts ungranted, so restart is sent first; the granted answer with code 100
        // then adds the account message.
        activity.onRequestPermissionsResult(100, new String[]{GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(RESTART, "androidMng.ReceiveAccount(first@gmail.com)"), sentToUnity());
    }

    @Test
    public void deniedAnswerOrOtherRequestCodeSendsNothingMore() {
        addAccount("first@gmail.com", "com.google");
        MainActivity.checkAudio("");
        activity.onRequestPermissionsResult(100, new String[]{GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_DENIED});
        // Request code 7 is ignored even though it carries a granted result.
        activity.onRequestPermissionsResult(7, new String[]{GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(RESTART), sentToUnity());
    }
}
