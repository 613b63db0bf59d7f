/*
 * Shows a screen of five image entries and a back button. onCreateView sizes each image to the
 * screen width at a fixed aspect ratio and registers the fragment as their click listener. onClick
 * opens H5Activity with a "type" extra from 1 to 5 matching the tapped image, and back finishes
 * the hosting activity.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.H5Activity;
import com.aldano.werewolfkilled.util.common.FontUtils;
import com.umeng.analytics.MobclickAgent;

public class JiaochengFragment extends Fragment implements View.OnClickListener {
    private ImageView item1, item2, item3, item4, item5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View jiaochengView = inflater.inflate(R.layout.main_jiaocheng_fragment, null);
        FontUtils.setTextType(getActivity(), ((TextView) jiaochengView.findViewById(R.id.jiaocheng_title)));
        item1 = (ImageView) jiaochengView.findViewById(R.id.onItem1);
        item2 = (ImageView) jiaochengView.findViewById(R.id.onItem2);
        item3 = (ImageView) jiaochengView.findViewById(R.id.onItem3);
        item4 = (ImageView) jiaochengView.findViewById(R.id.onItem4);
        item5 = (ImageView) jiaochengView.findViewById(R.id.onItem5);

        setImageLayoutParams(item1);
        setImageLayoutParams(item2);
        setImageLayoutParams(item3);
        setImageLayoutParams(item4);
        setImageLayoutParams(item5);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);

        jiaochengView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return jiaochengView;
    }

    /**
     * Sets the width to the screen width in pixels and the height to that width divided by 3.85,
     * truncated; for a 1080 px wide screen the height is 280 px. New params are created when the
     * view has none; otherwise the existing ones are edited and set back.
     */
    private void setImageLayoutParams(ImageView view) {
        ViewGroup.LayoutParams paramsImage = view.getLayoutParams();
        if(paramsImage==null)
        {
            paramsImage=new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels,(int)((double)getResources().getDisplayMetrics().widthPixels/3.85));

        }
        else
        {
            paramsImage.width=getResources().getDisplayMetrics().widthPixels;
            paramsImage.height=(int)((double)getResources().getDisplayMetrics().widthPixels/3.85);
        }
        view.setLayoutParams(paramsImage);
    }

    @Override
    public void onClick(View v) {
        // Every path starts H5Activity; only the five images register this listener, so each tap
        // matches one case and sets its type.
        Intent intent = new Intent(getActivity(), H5Activity.class);
        switch (v.getId()) {
            case R.id.onItem1:
                intent.putExtra("type", 1);
                break;
            case R.id.onItem2:
                intent.putExtra("type", 2);
                break;
            case R.id.onItem3:
                intent.putExtra("type", 3);
                break;

            case R.id.onItem4:
                intent.putExtra("type", 4);
                break;

            case R.id.onItem5:
                intent.putExtra("type", 5);
                break;
        }

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(getClass().getSimpleName());
    }
}
