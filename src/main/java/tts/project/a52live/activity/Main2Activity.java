/*
 * Shows a vertical list backed by MainActivity2ListAdapter over a list of strings, with rows
 * separated by dividers drawn from the line_bg drawable.
 */
package tts.project.a52live.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import tts.project.a52live.R;
import tts.project.a52live.adapter.MainActivity2ListAdapter;

public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // The list starts empty, and nothing in this activity adds to it.
        ArrayList<String> list = new ArrayList<>();
        RecyclerView mlist = (RecyclerView) findViewById(R.id.mListView);
        MainActivity2ListAdapter adapter = new MainActivity2ListAdapter(R.layout.item_main_activity2, list);
        mlist.setLayoutManager(new LinearLayoutManager(this));
        
        //设置RecyclerView 的分割线
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        mlist.addItemDecoration(decor);
        mlist.setAdapter(adapter);
    }
}
