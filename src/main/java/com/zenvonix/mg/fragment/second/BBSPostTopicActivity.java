/*
 * Lets a user write a forum topic with a title, a body and optional pictures, then posts it
 * through CommunityDataManager. Pictures come back from a picker or the camera through
 * onActivityResult, are saved to files in imageFiles, and each one adds a new empty slot to the
 * picture row. On submit, a topic without pictures is posted at once; with pictures,
 * uploadNextImage uploads the files and then posts the body with the collected paths appended
 * between [img] tags. Result events arrive through callback, which is registered in initViews and
 * removed in onDestroy.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.SimpleActionListener;
import com.zenvonix.mg.data.CommunityDataManager;
import com.zenvonix.mg.model.PostItem;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.network.UploadImageRequest;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.util.DensityUtils;
import com.zenvonix.mg.util.KeyboardUtils;
import com.zenvonix.mg.util.PhotoStorage;
import com.zenvonix.mg.view.NetworkUtils;
import com.zenvonix.mg.view.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BBSPostTopicActivity extends Activity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; both kinds
     * of result go to handlePickedImage.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 2;
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Shared by all instances and copied into opener when an instance is constructed, so a
     * listener set after that point reaches only screens created later.
     */
    static SimpleActionListener sender = null;
    /**
     * The board that opened this screen, kept when another posting screen sets sender back to null,
     * and handed to the screen that turning the phone makes again.
     */
    final SimpleActionListener opener = sender;
    /**
     * Registered with CommunityDataManager in initViews and removed in onDestroy, so the manager
     * stops calling into this screen once it is destroyed.
     */
    SimpleActionListener callback = new PostTopicResultHandler(this);
    View.OnClickListener clickListener;
    /**
     * Saved picture files in pick order; uploadNextImage always takes the one at index 0.
     */
    List<File> imageFiles;
    /**
     * Paths that publishWithImages appends to the body; submit clears it before any upload starts.
     */
    List<String> imagePaths;
    View.OnClickListener imageClickListener;
    private View leftButton = null;
    private LinearLayout addPictureLayout = null;
    private View loadingView = null;
    private View photoPickerCameraBtn;
    private View photoPickerCancelBtn;
    private View photoPickerImgsBtn;
    private View photoPickerView;
    /**
     * The empty slot that the next picked picture fills; handlePickedImage moves this field to a
     * new slot after each success.
     */
    private ImageView pictureView = null;
    private TextView rightButton = null;
    private EditText contentEdit = null;
    private ServerResponseHandler uploadListener;
    private EditText titleEdit = null;
    private File tempFile = null;

    /**
     * Creates the lists and the three listeners before onCreate, because initViews attaches those
     * listeners.
     */
    public BBSPostTopicActivity() {
        this.imageFiles = new ArrayList();
        this.imagePaths = new ArrayList();
        this.uploadListener = new PostTopicUploadHandler(this);
        this.clickListener = new PostTopicClickListener(this);
        this.imageClickListener = new PostTopicPictureClickListener(this);
    }

    /**
     * Uses FLAG_ACTIVITY_NEW_TASK so any Context, not only an Activity, can open this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BBSPostTopicActivity.class);
        context.startActivity(intent);
    }

    /**
     * sender is set only while it is null. Later calls are ignored until onDestroy sets it back to
     * null (or to opener while the screen is made again), so each posting screen answers the board
     * that opened it (opener).
     */
    public static void setSender(SimpleActionListener listener) {
        if (sender == null) {
            sender = listener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.mobclick.android.MobclickAgent.c(getApplicationContext());
        setContentView(R.layout.fragment_bbs_post_topic);
        // initViews needs the layout set above, since every findViewById call in it reads from
        // that layout.
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Cancelled picks and captures are ignored, and so are results with a null intent.
        if (resultCode == RESULT_OK) {
            // Both request codes run the same handler, which reads the extras first and then the
            // data URI, so camera and gallery results share one path.
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (intentData != null) {
                        handlePickedImage(intentData);
                        break;
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    if (intentData != null) {
                        handlePickedImage(intentData);
                        break;
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intentData);
    }

    /**
     * Binds the views and wires the title buttons and the three picker buttons to clickListener,
     * and the first picture slot to imageClickListener; later slots get that same listener in
     * handlePickedImage.
     */
    private void initViews() {
        this.leftButton = findViewById(R.id.bbs_title_bar_left_btn);
        this.rightButton = (TextView) findViewById(R.id.bbs_title_bar_right_btn);
        this.titleEdit = (EditText) findViewById(R.id.bbs_post_topic_title_edit);
        this.contentEdit = (EditText) findViewById(R.id.bbs_post_topic_content_edit);
        this.pictureView = (ImageView) findViewById(R.id.bbs_post_topic_picture);
        this.loadingView = findViewById(R.id.common_loading_ly);
        this.addPictureLayout = (LinearLayout) findViewById(R.id.bbs_post_topic_add_picture_ly);
        this.photoPickerView = findViewById(R.id.common_photo_picker_ly);
        this.photoPickerImgsBtn = findViewById(R.id.common_photo_picker_imgs_btn);
        this.photoPickerCameraBtn = findViewById(R.id.common_photo_picker_camera_btn);
        this.photoPickerCancelBtn = findViewById(R.id.common_photo_picker_cancle_btn);
        this.rightButton.setText(R.string.bbs_post_topic_submit);
        this.leftButton.setOnClickListener(this.clickListener);
        this.rightButton.setOnClickListener(this.clickListener);
        this.pictureView.setOnClickListener(this.imageClickListener);
        this.photoPickerImgsBtn.setOnClickListener(this.clickListener);
        this.photoPickerCameraBtn.setOnClickListener(this.clickListener);
        this.photoPickerCancelBtn.setOnClickListener(this.clickListener);
        CommunityDataManager.getInstance().addEventListener(this.callback);
    }

    /**
     * Checks run in the order title, content, network, login, and the first failure shows a toast
     * and sends nothing. For example, an empty title with no network shows only the title toast.
     */
    final void submit() {
        if (TextUtils.isEmpty(this.titleEdit.getText().toString())) {
            // Title is checked before content, so only the first missing field is reported.
            Toast.makeText(this, R.string.bbs_post_topic_title_null, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.contentEdit.getText().toString())) {
            Toast.makeText(this, R.string.bbs_post_topic_content_null, Toast.LENGTH_LONG).show();
        } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // User id 0 gets the not-logged-in toast and no request.
            if (UserManager.getInstance().getUserId() == 0) {
                Toast.makeText(this, R.string.error_no_login, Toast.LENGTH_LONG).show();
                return;
            }
            // Loading is shown only after every check passes, so a rejected submit leaves the
            // screen usable.
            showLoading();
            // Without pictures, the topic is posted as the typed text with no [img] section.
            if (this.imageFiles.isEmpty()) {
                CommunityDataManager.getInstance().postTopic(UserManager.getInstance().getUserId(), new PostItem(this.titleEdit.getText().toString(), this.contentEdit.getText().toString()));
                return;
            }
            // imagePaths starts empty for each submit, so paths from an earlier attempt are not
            // appended again.
            if (this.imagePaths != null) {
                this.imagePaths.clear();
            }
            uploadNextImage();
        } else {
            ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.common_network_error));
        }
    }

    /**
     * Each call uploads imageFiles.get(0) with uploadListener, and once the list is empty it posts
     * the topic with imagePaths. Reaching the post therefore depends on files being taken off the
     * front of imageFiles between calls.
     */
    final void uploadNextImage() {
        if (this.imageFiles.size() > 0) {
            new UploadImageRequest().uploadImage(this.uploadListener, this.imageFiles.get(0));
        } else {
            publishWithImages(this.imagePaths);
        }
    }

    private void publishWithImage(String path) {
        CommunityDataManager.getInstance().postTopic(UserManager.getInstance().getUserId(), new PostItem(this.titleEdit.getText().toString(), appendImage(this.contentEdit.getText().toString(), path)));
    }

    /**
     * Posts the current title and body, with every path placed in one [img] block.
     */
    private void publishWithImages(List<String> paths) {
        CommunityDataManager.getInstance().postTopic(UserManager.getInstance().getUserId(), new PostItem(this.titleEdit.getText().toString(), appendImages(this.contentEdit.getText().toString(), paths)));
    }

    private String appendImage(String content, String path) {
        StringBuilder builder = new StringBuilder(content);
        builder.append("[img]");
        builder.append(path);
        builder.append("[/img]");
        return builder.toString();
    }

    /**
     * Each path is followed by a semicolon inside a single block: body "Hi" with paths a and b
     * gives "Hi[img]a;b;[/img]", and an empty list gives "Hi[img][/img]".
     */
    private String appendImages(String content, List<String> paths) {
        StringBuilder builder = new StringBuilder(content);
        builder.append("[img]");
        for (String path : paths) {
            builder.append(path);
            builder.append(";");
        }
        builder.append("[/img]");
        return builder.toString();
    }

    private void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Drops the keyboard first, then shows the picker panel, which stays visible until pickImage,
     * captureImage or hidePhotoPicker hides it.
     */
    final void showPhotoPicker() {
        hideKeyboard();
        this.photoPickerView.setVisibility(View.VISIBLE);
    }

    /**
     * Each field is checked on its own, since only the focused one has the keyboard; afterwards
     * neither field holds focus.
     */
    private void hideKeyboard() {
        if (this.titleEdit.isFocused()) {
            KeyboardUtils.hideSoftInput(this, this.titleEdit);
            this.titleEdit.clearFocus();
        }
        if (this.contentEdit.isFocused()) {
            KeyboardUtils.hideSoftInput(this, this.contentEdit);
            this.contentEdit.clearFocus();
        }
    }

    /**
     * Hides the picker, then asks for any openable image through GET_CONTENT; the result returns
     * under REQUEST_PICK_IMAGE.
     */
    final void pickImage() {
        hidePhotoPicker();
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.addCategory("android.intent.category.OPENABLE");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    final void captureImage() {
        hidePhotoPicker();
        // No output file is supplied, so any result comes back through the returned intent, which
        // handlePickedImage reads.
        startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CAPTURE_IMAGE);
    }

    final void hidePhotoPicker() {
        this.photoPickerView.setVisibility(View.GONE);
    }

    /**
     * Turns one returned image into a saved file and a 120x120 preview in the current slot, then
     * adds a fresh empty slot after it. The data URI is tried only when the extras hold no bitmap.
     */
    private void handlePickedImage(Intent shot) {
        Bitmap scaledPicture;
        Bitmap bitmap = null;
        File imageFile = null;
        // A bitmap in the extras is used directly; otherwise the image is read from the returned URI
        Bundle bundle = shot.getExtras();
        if (bundle != null) {
            bitmap = (Bitmap) bundle.getParcelable("data");
            if (bitmap != null) {
                // The full-size bitmap is saved before it is scaled and recycled, since a recycled
                // bitmap can no longer be read.
                imageFile = PhotoStorage.saveBitmapWithTimestamp(bitmap);
                scaledPicture = scaleBitmap(bitmap, 120, 120);
                bitmap.recycle();
                this.pictureView.setImageBitmap(scaledPicture);
            }
        }
        if (bitmap == null) {
            ContentResolver cr = getContentResolver();
            Uri uri = shot.getData();
            try {
                // Reading the URI can throw. The exception is only printed, and no file is added
                // below.
                bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                if (bitmap != null) {
                    imageFile = PhotoStorage.saveBitmapWithTimestamp(bitmap);
                    scaledPicture = scaleBitmap(bitmap, 120, 120);
                    bitmap.recycle();
                    this.pictureView.setImageBitmap(scaledPicture);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An image that could not be read or saved leaves the slot open for another pick.
        if (imageFile == null) {
            return;
        }
        this.imageFiles.add(imageFile);
        // The filled slot keeps a true tag before pictureView moves on to the new empty slot.
        this.pictureView.setTag(Boolean.valueOf(true));
        ImageView newImage = new ImageView(this);
        newImage.setPadding(5, 0, 5, 0);
        // New slots are 125 dp square, converted to pixels, with 5 px of padding on the left and
        // right.
        newImage.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dipToPx(getApplicationContext(), 125.0f), DensityUtils.dipToPx(getApplicationContext(), 125.0f)));
        newImage.setImageResource(R.drawable.bbs_add_photo);
        newImage.setOnClickListener(this.imageClickListener);
        this.addPictureLayout.addView(newImage);
        // From here on, pictureView is the new empty slot, so the next picked image fills it
        // instead of replacing the previous one.
        this.pictureView = newImage;
    }

    /**
     * Stretches to exactly newWidth by newHeight with separate x and y factors, ignoring aspect
     * ratio: a 480x240 image gets factors 0.25 and 0.5 and becomes 120x120. The final true turns
     * on filtering.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    final void deleteTempFile() {
        if (this.tempFile != null) {
            this.tempFile.delete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same callback instance that initViews added.
        CommunityDataManager.getInstance().removeEventListener(this.callback);
        sender = isChangingConfigurations() ? opener : null;
        super.onDestroy();
    }
}
