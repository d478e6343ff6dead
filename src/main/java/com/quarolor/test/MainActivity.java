/*
 * Lets a Unity game read the device's first Google account name and pass it to the Unity object
 * "androidMng". Unity calls checkAudio statically: if GET_ACCOUNTS is granted it reads the account
 * at once, otherwise it requests the permission and sends "restart". A later grant arrives in
 * onRequestPermissionsResult, which then calls getAccount. Every step uses
 * UnityPlayer.currentActivity, so a Unity activity must be running.
 */
package com.quarolor.test;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.LinkedList;
import java.util.List;

/*
 * static으로 작동되는 아이들이였습니다 테스트해보려면 이 함수를 unity에서 call 해주세요
 * */
public class MainActivity extends UnityPlayerActivity {

    // 퍼미션을 요청하기위한 상수
    private static final int MY_PERMISSIONS = 100;


    /**
     * The str argument is never read; results reach Unity only through UnitySendMessage.
     */
    public static void checkAudio(String str) {


        // 유니티에서 해당권한이 있는지 확인
        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {

            // 이전에 권한 요청을 거부했는지 확인
            if (ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity,
                    Manifest.permission.GET_ACCOUNTS)) {

                Log.d("unity","권한 요청 11111 ");
                // 권한요청
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        MY_PERMISSIONS);

                // Sent right after the request, before the user answers, because
                // requestPermissions returns without waiting.
                UnityPlayer.UnitySendMessage("androidMng", "restart", "null");
            }

            else
            {

                Log.d("unity","권한 요청2222 ");

                // 권한 요청
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        MY_PERMISSIONS);
                // Both branches make the same request with code 100 and send the same message;
                // only the log text differs.
                UnityPlayer.UnitySendMessage("androidMng", "restart", "null");
            }

        }

        // 이미 권한이 있는 경우
        else {
            Log.d("unity","권한 요청 패스!!ㅜ ");
            getAccount();
        }
    }


    /*
   * 함수 : getAccount()
   * 기능 : 휴대전화결정에 저장된 이메일 정보를 가져오기위한 함수
   */
    static void getAccount() {
        // 기기에 등록된 구글 계정 목록
        Account[] accounts = AccountManager.get(UnityPlayer.currentActivity).getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }
        // If the device has no Google accounts, nothing is sent to Unity.
        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
            // Only the first account that AccountManager returned is reported.
            String email = possibleEmails.get(0);
            if (email.length() > 0) {
                Log.d("unity","email : "+email);
                 UnityPlayer.UnitySendMessage("androidMng", "ReceiveAccount", email);
            } else {
                // An empty name is sent as the literal text "null", the same text the permission
                // path sends.
                UnityPlayer.UnitySendMessage("androidMng", "ReceiveAccount", "null");
            }
        }
    }


    /*
   * 함수 : onRequestPermissionsResult()
   * 기능 : 권한요청 취소, 승인 결과값을 처리하는 함수
   */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code 100 passed to requestPermissions; any other request code is
            // ignored.
            case MY_PERMISSIONS: {
                // An empty result array, as on a cancelled request, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAccount();
                } // 권한을 얻지 못한경우
                else {
                    // On denial nothing more is sent, so Unity has only the earlier "restart".
                    Log.d("unity","권한 획득 실패!!!" );
                }
                return;
            }
        }
    }
}
