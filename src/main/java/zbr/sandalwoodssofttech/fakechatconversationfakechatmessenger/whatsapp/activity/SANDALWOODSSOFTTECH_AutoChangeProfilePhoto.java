/*
 * Lets the user pick an image through the system content chooser, saves its file path as the
 * user's profile photo with Utils.setMyPP, and then closes. onCreate goes straight to
 * selectProfilePhotoImage. That method opens the gallery right away when storage access is already
 * available. Otherwise it checks a per-permission "asked" flag in the default SharedPreferences to
 * decide whether to request the permission or to finish. The permission callback then either opens
 * the gallery or finishes. The gallery result finishes the screen in every case. The asked flags
 * are keyed by the permission string itself, in the same preferences that setMyPP writes to.
 */
package zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.R;
import zbr.sandalwoodssofttech.fakechatconversationfakechatmessenger.whatsapp.utils.Utils;

public class SANDALWOODSSOFTTECH_AutoChangeProfilePhoto extends AppCompatActivity {

    /**
     * Request code for the storage permission request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 124;
    int permissionRequestCode = 0;
    private SharedPreferences sharedPreferences;
    /**
     * Set in selectProfilePhotoImage before any request is made, so the permission callback can
     * append to it.
     */
    private ArrayList<String> permissionsRejected;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        selectProfilePhotoImage();
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void selectProfilePhotoImage() {
        // Before API 23 there are no runtime permissions, so the gallery opens without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openGallery();
        } else {
            ArrayList<String> permissionsList = new ArrayList<String>();
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionRequestCode = REQUEST_CODE_ASK_PERMISSIONS;

            ArrayList<String> permissionsNeeded = findUnAskedPermissions(permissionsList);
            permissionsRejected = findRejectedPermissions(permissionsList);

            // Only permissions never asked before are requested. With the single permission here,
            // one that was asked before and is still not granted gives 0 needed and 1 rejected, so
            // the screen finishes.
            if (permissionsNeeded.size() > 0) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), permissionRequestCode);

                // Mark all these permissions as asked
                for (String perm : permissionsNeeded) {
                    markAsAsked(perm);
                }
            } else if (permissionsRejected.size() < permissionsList.size()) {
                openGallery();
            } else {
                finish();
            }
        }
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is the only one onActivityResult accepts.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 1);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code stores nothing, but the screen still finishes
        // below. The returned content URI is turned into a file path by Utils.getPath before it is
        // stored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Utils.setMyPP(sharedPreferences, Utils.getPath(getBaseContext(), data.getData()));
        }
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            } else {
                // The user denied the request, so no image can be read and the screen closes.
                permissionsRejected.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                finish();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permissionName) {
        if (hasRuntimePermissions()) {
            return (checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    /**
     * A permission with no stored key defaults to true, meaning it has never been asked;
     * markAsAsked stores false for it.
     */
    private boolean shouldWeAsk(String permission) {
        return (sharedPreferences.getBoolean(permission, true));
    }

    private void markAsAsked(String permission) {
        sharedPreferences.edit().putBoolean(permission, false).apply();
    }

    /**
     * Keeps the permissions that are not granted and whose asked flag is still unset. Granted
     * permissions never appear here or in findRejectedPermissions.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm) && shouldWeAsk(perm)) {
                result.add(perm);
            }
        }

        return (result);
    }

    /**
     * Keeps the permissions that are not granted but were already asked once, the complement of
     * findUnAskedPermissions.
     */
    private ArrayList<String> findRejectedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm) && !shouldWeAsk(perm)) {
                result.add(perm);
            }
        }

        return (result);
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23 (M) on.
     */
    private boolean hasRuntimePermissions() {
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
}
