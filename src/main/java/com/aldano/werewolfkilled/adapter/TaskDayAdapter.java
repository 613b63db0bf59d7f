/*
 * Lists daily tasks and lets the user claim rewards for finished ones. The constructor copies the
 * tasks ordered by state: "Finished", then "Undone", then "Commited", each group in its original
 * order, with tasks in any other state left out. getView shows name, description, parsed rewards,
 * a state widget and an icon picked by task type, and wires the state TextView as a claim button.
 * A claim posts the task id with the user's uid and login token. On an ok response it shows a
 * toast and calls TaskOverCallBack.taskOver().
 */
package com.aldano.werewolfkilled.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.TaskBean;
import com.aldano.werewolfkilled.bean.TaskDayBean;
import com.aldano.werewolfkilled.net.NSAsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;

public class TaskDayAdapter extends BaseAdapter{
    private Context context;
    /**
     * Holds the reordered copy built by the constructor; the caller's list is not kept, so later
     * changes to it do not reach the adapter.
     */
    LinkedList<TaskDayBean.ResultBean.TaskBean> task;
    /**
     * Notified after a successful claim; the adapter does not reload its own data.
     */
    TaskOverCallBack callBack;
    public TaskDayAdapter(Context context,ArrayList<TaskDayBean.ResultBean.TaskBean> task,TaskOverCallBack callBack){

        // Three passes, one per state. By original index, states [Undone, Finished, Commited,
        // Finished] become [1, 3, 0, 2]. getState() must not be null because equals is called on
        // it.
        LinkedList<TaskDayBean.ResultBean.TaskBean> task_=new LinkedList<>();
        for(int i=0;i<task.size();i++){
            if(task.get(i).getState().equals("Finished")) {
                AppLog.i("TaskDayAdapter","id_"+task.get(i).getId());
                task_.addLast( task.get(i));
            }
        }
        for(int i=0;i<task.size();i++){
            if(task.get(i).getState().equals("Undone")) {
                AppLog.i("TaskDayAdapter","id_"+task.get(i).getId());
                task_.addLast( task.get(i));
            }
        }
        for(int i=0;i<task.size();i++){
            if(task.get(i).getState().equals("Commited")) {
                AppLog.i("TaskDayAdapter","id_"+task.get(i).getId());
                task_.addLast(task.get(i));
            }
        }

        this.context = context;
        this.task=task_;
        this.callBack=callBack;
    }

    @Override
    public int getCount() {
        return task.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adatper_task_day, null);
            holder.task_list_name = (TextView) convertView.findViewById(R.id.task_list_name);//名称
            holder.task_list_dec = (TextView) convertView.findViewById(R.id.task_list_dec);//描述
            holder.task_list_exp = (TextView) convertView.findViewById(R.id.task_list_exp);//经验
            holder.task_list_active = (TextView) convertView.findViewById(R.id.task_list_active);//活跃
            holder.task_list_state = (TextView) convertView.findViewById(R.id.task_list_state);//状态
            holder.task_list_icon=(ImageView)convertView.findViewById(R.id.task_list_icon);//图标
            holder.task_list_state_im = (ImageView) convertView.findViewById(R.id.task_list_state_im);//图标
            holder.task_list_exp_ll=(LinearLayout) convertView.findViewById(R.id.task_list_exp_ll);
            holder.task_list_active_ll=(LinearLayout) convertView.findViewById(R.id.task_list_active_ll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.task_list_name.setText("" + task.get(position).getName());
        holder.task_list_dec.setText("" + task.get(position).getDesc());

        // Rewards are comma pairs, and "#" separates two of them: the value after the comma in the
        // first pair is shown as active and the one in the second pair as experience. For
        // "a,5#b,20", active reads " x5" and exp reads " x20". Without "#", the single pair's
        // value goes to active and the exp row is hidden. A null reward or one without a comma
        // matches neither branch, so a recycled row keeps the previous reward text and visibility.
        if(task.get(position).getRewards()!=null&&
                task.get(position).getRewards().contains("#")&&task.get(position).getRewards().contains(",")){
            holder.task_list_exp.setText(" x"+task.get(position).getRewards().split("#")[1].split(",")[1]);
            holder.task_list_active.setText(" x"+task.get(position).getRewards().split("#")[0].split(",")[1]);
            holder.task_list_exp_ll.setVisibility(View.VISIBLE);
            holder.task_list_active_ll.setVisibility(View.VISIBLE);
        }else if(task.get(position).getRewards()!=null&&
                !task.get(position).getRewards().contains("#")&&task.get(position).getRewards().contains(",")){
            holder.task_list_active.setText(" x"+task.get(position).getRewards().split(",")[1]);
            holder.task_list_exp_ll.setVisibility(View.GONE);
            holder.task_list_active_ll.setVisibility(View.VISIBLE);
        }

        if("Undone".equals(task.get(position).getState())){

            holder.task_list_state.setText(task.get(position).getFinishTimes()+" / "+task.get(position).getTargetCount());
            holder.task_list_state.setTextColor(Color.WHITE);
            // Background colour 0 is fully transparent, which clears the yellow button a recycled
            // "Finished" row may have set.
            holder.task_list_state.setBackgroundColor(0);


            holder.task_list_state_im.setVisibility(View.GONE);
            holder.task_list_state.setVisibility(View.VISIBLE);
        }else if ("Commited".equals(task.get(position).getState())){

            holder.task_list_state_im .setVisibility(View.VISIBLE);
            holder.task_list_state.setVisibility(View.GONE);
        }else if("Finished".equals(task.get(position).getState())){
            holder.task_list_state.setText("领取");
            holder.task_list_state.setTextColor(Color.WHITE);
            holder.task_list_state.setBackgroundResource(R.drawable.bg_btn_yellow);
            holder.task_list_state_im.setVisibility(View.GONE);
            holder.task_list_state.setVisibility(View.VISIBLE);
        }

        // These are substring checks in order, so a value containing both "Login" and "Win" gets
        // the Login icon. Anything matching none gets task_day_icon2. getWhat() must not be null.
        if(task.get(position).getWhat().contains("Login")){
            holder.task_list_icon.setBackgroundResource(R.drawable.task_day_icon4);
        }else if(task.get(position).getWhat().contains("Play")){
            holder.task_list_icon.setBackgroundResource(R.drawable.task_day_icon1);
        }else if(task.get(position).getWhat().contains("Win")){
            holder.task_list_icon.setBackgroundResource(R.drawable.task_day_icon3);
        }else {
            holder.task_list_icon.setBackgroundResource(R.drawable.task_day_icon2);
        }

        final ViewHolder finalHolder=holder;
        // A new listener replaces the old one on every bind, so a recycled row always acts on its
        // current position.
        holder.task_list_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the claim label starts a request, so clicks on progress text do nothing.
                // The button is disabled before posting so that repeated clicks cannot send more
                // claims while the request is pending.
                if(finalHolder.task_list_state.getText().toString().trim().equals("领取")){

                    finalHolder.task_list_state.setEnabled(false);
                    getDayTask(task.get(position).getId(),finalHolder.task_list_state,task.get(position).getRewards());
                }
            }
        });

        return convertView;
    }
    class ViewHolder {
        TextView task_list_name;
        TextView task_list_dec;
        TextView task_list_exp;
        TextView task_list_active;
        TextView task_list_state;
        ImageView task_list_icon;
        ImageView task_list_state_im;
        LinearLayout task_list_active_ll;
        LinearLayout task_list_exp_ll;
    }
    /**
     * @param TaskId 任务id
     */
    private void getDayTask(int TaskId, final TextView btn, final String award){
        // Without a logged-in user base nothing is sent, and the button disabled by the click
        // stays disabled.
        if(WereWolfKilledApplication.getmUserBase()==null){

            return;
        }
        NSAsyncHttpClient nsAsyncHttpClient=new NSAsyncHttpClient();
        RequestParams requestParams=new RequestParams();
        requestParams.put("uid",WereWolfKilledApplication.getmUserBase().getUid());
        requestParams.put("login_token",WereWolfKilledApplication.getmUserBase().getToken());
        requestParams.put("taskId", TaskId);
        AppLog.i("getBillboardListInfo"  ,"领取每日任务奖励  开始  " + WereWolfConstants.WWK_DAY_GET_TASK_AWARD  + "?taskId=" + TaskId);
        nsAsyncHttpClient.post(WereWolfConstants.WWK_DAY_GET_TASK_AWARD, requestParams, new BaseJsonHttpResponseHandler<TaskBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected TaskBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                AppLog.i("getDayTask" , "" +rawJsonData);
                Gson gson = new GsonBuilder().create();
                TaskBean bb = null;
                try {
                    bb = gson.fromJson(rawJsonData, TaskBean.class);
                } catch (JsonSyntaxException tex) {
                    tex.printStackTrace();
                }
                return bb;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TaskBean response) {
                // Only a parsed response with isOk() true clears the button text. The row then no
                // longer matches the claim label, so further clicks do nothing. The toast reuses
                // the reward parsing from getView.
                if (response != null && response.isOk()) {
                    btn.setText("");
                    if(award!=null&&award.contains("#")&&award.contains(",")){
                        MyToastUtils.makeToast(context,"领取成功，获得活跃度"+"×"+award.split("#")[0].split(",")[1]
                                +" 银钻"+"×"+award.split("#")[1].split(",")[1]);
                    }else if(award!=null&&!award.contains("#")&&award.contains(",")){
                        MyToastUtils.makeToast(context,"领取成功， 活跃度"+"×"+award.split(",")[1]);
                    }
                    // Runs only on success; a non-ok response or a failure leaves the button
                    // disabled and the callback uncalled.
                    callBack.taskOver();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TaskBean errorResponse) {
            }
        });
    }
    /**
     * Implemented by the owner to react once a reward has been claimed; it is invoked from the
     * HTTP success handler on an ok response.
     */
    public interface TaskOverCallBack{
        void  taskOver();
    }
}
