/*
 * Lists the viewers of the current live room and reports how many there are to the hosting
 * LiveActivity. It must be hosted by LiveActivity, because both getActivity and getContext are
 * cast to it, and the room's equipment id from its liveRoomBean is the only request parameter.
 * onActivityCreated builds the list and sends the first user_list request, and updateData lets the
 * activity send it again. Each reply replaces the whole list, its size becomes the watch count,
 * and tapping a viewer opens that user's space.
 */
package tts.project.a52live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.activity.LiveActivity;
import tts.project.a52live.activity.OthersSpaceActivitiy;
import tts.project.a52live.adapter.RoomPersonListAdapter;
import tts.project.a52live.bean.MemberBean;

public class WatchCountFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int DATA =0;
    private String mParam1;
    private String mParam2;
    private RecyclerView listview;
    private LiveActivity liveActivity;
    private RoomPersonListAdapter adapter;
    /**
     * Latest viewer list from doSuccess; each reply replaces it instead of merging into it.
     */
    private List<MemberBean>list;

    public WatchCountFragment() {
    }

    public static WatchCountFragment newInstance(String param1, String param2) {
        WatchCountFragment fragment = new WatchCountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Fetches the viewer list again. Call it only after onActivityCreated, because the reply
     * handler uses adapter and liveActivity, which are set there.
     */
    public void updateData(){
        startRequestData(WatchCountFragment.DATA);
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any host other than LiveActivity throws ClassCastException here.
        liveActivity= (LiveActivity) getActivity();
        listview=rootView.findViewById(R.id.chat_listview);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        listview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberBean> list=adapter.getData();
                Intent intent=new Intent(getContext(), OthersSpaceActivitiy.class);
                intent.putExtra("USER_ID",list.get(position).getUser_id());
                startActivity(intent);
            }
        });
        adapter=new RoomPersonListAdapter(R.layout.item_listview,new ArrayList<>());
        listview.setAdapter(adapter);
        // The first request goes out only after the adapter is attached, so doSuccess always finds
        // one.
        startRequestData(WatchCountFragment.DATA);
    }

    @Override
    protected void startRequestData(int dataindex) {
        super.startRequestData(dataindex);
        switch (dataindex){
            case WatchCountFragment.DATA:
                ArrayMap map=new ArrayMap<String,String>();
                // The equipment id is read from the activity's liveRoomBean when each request is
                // made, so every refetch uses the room held there at that moment.
                map.put("equipment_id",((LiveActivity)getContext()).liveRoomBean.getEquipment_id());
                getDataWithPost(WatchCountFragment.DATA, Host.hostUrl+"&c=Index&a=user_list",map);
                break;
                default:
                    break;
        }
    }

    @Override
    protected void doSuccess(int dataIndex, String res) {
        super.doSuccess(dataIndex, res);
        switch (dataIndex){
            case WatchCountFragment.DATA:
                // Logs the raw reply before parsing.
                Logger.e(res);
                // An empty reply makes Gson return null, which means no viewers.
                list=new Gson().fromJson(res,new com.google.gson.reflect.TypeToken<List<MemberBean>>(){}.getType());
                if (list == null) {
                    list = new ArrayList<>();
                }
                // The count passed back is the number of members in this reply. For example, 3
                // entries give updateWatchCount(3), and an empty reply gives 0.
                liveActivity.updateWatchCount(list.size());
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain chat_listview, which onActivityCreated looks up through
        // rootView.
        return setContentView(R.layout.fragment_watch_count,inflater,container,savedInstanceState);
    }
}
