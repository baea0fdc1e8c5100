package tts.moudle.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.adapter.OrangePictureAdapter;
import tts.moudle.api.bean.ImgBean;
import tts.moudle.ttsmoduleapi.R;

/**
 * Picture picker: shows the device's images in a grid; "完成" returns the selected ones as
 * RESULT_OK with the extra "imgBeans" (an ArrayList of ImgBean, possibly empty). The int extra
 * "maxCount" limits how many may be selected, 0 meaning no limit. Back returns no result.
 */
public class CustomPictureSelectorView extends Activity {

    private GridView mGrid;
    private List<ImgBean> data;
    private OrangePictureAdapter adapter;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_picture_selector_view);
        // A missing extra reads as 0.
        maxCount = getIntent().getIntExtra("maxCount", 0);
        mGrid = (GridView) findViewById(R.id.picture_selector_grid);
        // Loaded on the main thread before the adapter exists. The adapter and the done button
        // share this one list instance, so the loop below reads whatever select flags are set on
        // it.
        data = loadImages();
        adapter = new OrangePictureAdapter(this, data, maxCount);
        mGrid.setAdapter(adapter);

        findViewById(R.id.picture_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.picture_selector_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the grid order, newest first. An empty selection still returns RESULT_OK
                // with an empty list.
                ArrayList<ImgBean> selected = new ArrayList<>();
                for (ImgBean bean : data) {
                    if (bean.isSelect()) {
                        selected.add(bean);
                    }
                }
                Intent intent = new Intent();
                // The cast picks the Serializable overload of putExtra. ArrayList and ImgBean are
                // both Serializable, so the whole list travels in the Intent.
                intent.putExtra("imgBeans", (Serializable) selected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The device's images, newest first, each as an unselected ImgBean holding the file path.
     */
    private List<ImgBean> loadImages() {
        List<ImgBean> list = new ArrayList<>();
        // Only the DATA column (the file path) is requested, so column 0 below is that path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // The resolver returns null when the media provider is not available.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImgBean bean = new ImgBean();
                bean.setPath(cursor.getString(0));
                list.add(bean);
            }
            // The beans keep only the path strings, so the cursor can be closed once every row is
            // copied.
            cursor.close();
        }
        return list;
    }
}
