/*
 * Lets the user pick local photos through PhotoPickerFragment and returns them to the caller as a
 * result. onCreate reads the maximum count and camera option, then configures the picker and its
 * selection listener. The picker is added only once write-storage permission is held, either at
 * once or from onRequestPermissionsResult. With a maximum of one, the first selection returns a
 * single path under "image" and the submit button is hidden. Otherwise the submit button returns
 * all paths under "imageList".
 */
package kr.co.belrato.waug.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;

import kr.co.belrato.waug.BaseActivity;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.util.LoadingDialog;

import me.iwf.photopicker.fragment.PhotoPickerFragment;

public class ImagePickerActivity extends BaseActivity{
    /**
     * Matched in onRequestPermissionsResult so that only this activity's own permission request is
     * handled.
     */
    private int permissionRequestCode = 15;
    private int maxCount = 30;
    private boolean showCamera = false;

    private PhotoPickerFragment photoPicker;
    private View submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_image_picker);

        Intent intent = getIntent();
        if(intent != null){
            // The defaults match the field initialisers, so an intent without these extras allows
            // up to 30 photos with the camera disabled.
            maxCount = intent.getIntExtra("MAX_COUNT", 30);
            showCamera = intent.getBooleanExtra("SHOW_CAMERA", false);
        }

        submitButton = findViewById(R.id.button_image_choice);

        submitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent();
                // photoPicker is assigned later in onCreate, but a click can only arrive after
                // onCreate returns, so the field is set by then.
                intent.putStringArrayListExtra("imageList", photoPicker.getSelectedPhotoPaths());
                ImagePickerActivity.this.setResult(Activity.RESULT_OK, intent);
                ImagePickerActivity.this.finish();
            }
        });

        // picker fragment 생성 및 설정
        photoPicker = new PhotoPickerFragment();
        photoPicker.setMaxCount(maxCount);
        photoPicker.setShowCamera(showCamera);
        photoPicker.setPreviewEnable(false);
        photoPicker.setOnSelectionChangedListener(new me.iwf.photopicker.adapter.PhotoGridAdapter.OnSelectionChangedListener(){
            @Override
            public void onSelectionChanged(ArrayList<String> photos){
                // Single-pick mode finishes on exactly one selection, so no submit tap is needed.
                // For example, with maxCount 1 the first tap gives photos.size() 1 and the
                // activity closes with that path.
                if(maxCount <= 1){
                    if(photos.size() == 1){
                        Intent intent = new Intent();
                        intent.putExtra("image", photoPicker.getSelectedPhotoPaths().get(0));
                        ImagePickerActivity.this.setResult(Activity.RESULT_OK, intent);
                        ImagePickerActivity.this.finish();
                    }
                }
                else{
                    if(photos.size() > 0)
                        submitButton.setEnabled(true);
                    else
                        submitButton.setEnabled(false);
                }
            }
        });

        // No fragment is added until permission is granted, so the container stays empty while the
        // system dialog is showing.
        if(androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
        else{
            addPickerFragment();
        }
        // Starts disabled because nothing is selected yet. Only the multi-select branch of the
        // listener enables it again.
        submitButton.setEnabled(false);

        if(maxCount <= 1){
            findViewById(R.id.button_image_choice).setVisibility(View.GONE);
        }
    }

    private void addPickerFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, photoPicker);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults){
        if(requestCode == permissionRequestCode){
            // An empty result array counts as a denial: the user gets a toast and the activity
            // finishes without setting a result.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                addPickerFragment();
            }
            else{
                LoadingDialog.showToast(this, R.string.toast_not_permission);
                finish();
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        setToolbarTitle("이미지 선택");
    }
}
