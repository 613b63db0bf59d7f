package com.aldano.werewolfkilled.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.GiftToUserBean;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.manager.GRLChatManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.manager.SpeakMusicManager;
import com.aldano.werewolfkilled.manager.video.IVideoManagerListener;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.view.gift.MagicTextView;
import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class GameRoomFragment extends BaseFragment {

    private ImageView gameNetBad;
    private ImageView gameCameraClosed;
    private View room_bg;

    public GRLPlayerManager grlPlayerManager;
    private GRLChatManager grlChatManager;

    private ImageView gift_center_iv, gift_center_iv1, gift_center_iv2;
    private MagicTextView gift_center_count, gift_center_count1, gift_center_count2;
    private TextView gift_center_dec, gift_center_dec1, gift_center_dec2;
    private TextView gift_center_lv, gift_center_lv1, gift_center_lv2;
    private TextView gift_center_name, gift_center_name1, gift_center_name2;
    LinkedList<GiftToUserBean> linkedListAll = new LinkedList<GiftToUserBean>();
    LinkedList<GiftToUserBean> linkedList = new LinkedList<GiftToUserBean>();
    LinkedList<GiftToUserBean> linkedList1 = new LinkedList<GiftToUserBean>();
    LinkedList<GiftToUserBean> linkedList2 = new LinkedList<GiftToUserBean>();
    private RelativeLayout giftContent, giftContent1, giftContent2;
    private final int GIFT_STATE_BOTTOM = 1001;
    private final int GIFT_STATE_CENTER = 1002;
    private final int GIFT_STATE_TOP = 1003;
    private final int GIFT_STATE = 1004;
    String str1 = "";
    String str2 = "";
    String str3 = "";
    private boolean isStart_BOTTOM = false;
    private boolean isStart_CENTER = false;
    private boolean isStart_TOP = false;

    public int CURRENTSTATE_CMA = 0;
    public int CURRENTSTATE_NET = 0;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GIFT_STATE:
                    if (linkedListAll.size() != 0) {
                        AppLog.i("anim", "GIFT_STATE");
                        if (linkedList.size() == 0 && linkedList1.size() == 0 && linkedList2.size() == 0) {
                            linkedList.addLast(linkedListAll.getFirst());
                            linkedListAll.removeFirst();
                            handler.sendEmptyMessage(GIFT_STATE_BOTTOM);
                        } else if (linkedListAll.getFirst().getGiftGiftType().equals(str1)) {
                            linkedList.addLast(linkedListAll.getFirst());
                            linkedListAll.removeFirst();
                            if (linkedList.size() == 0) {
                                handler.sendEmptyMessage(GIFT_STATE_BOTTOM);
                            }
                        } else if (linkedListAll.getFirst().getGiftGiftType().equals(str2)) {
                            linkedList1.addLast(linkedListAll.getFirst());
                            linkedListAll.removeFirst();
                            if (linkedList1.size() == 0) {
                                handler.sendEmptyMessage(GIFT_STATE_CENTER);
                            }
                        } else if (linkedListAll.getFirst().getGiftGiftType().equals(str3)) {
                            linkedList2.addLast(linkedListAll.getFirst());
                            linkedListAll.removeFirst();
                            if (linkedList2.size() == 0) {
                                handler.sendEmptyMessage(GIFT_STATE_TOP);
                            }
                        } else {
                            if (linkedList.size() == 0) {
                                linkedList.addLast(linkedListAll.getFirst());
                                linkedListAll.removeFirst();
                                handler.sendEmptyMessage(GIFT_STATE_BOTTOM);
                            } else if (linkedList1.size() == 0) {
                                linkedList1.addLast(linkedListAll.getFirst());
                                linkedListAll.removeFirst();
                                handler.sendEmptyMessage(GIFT_STATE_CENTER);
                            } else if (linkedList2.size() == 0) {
                                linkedList2.addLast(linkedListAll.getFirst());
                                linkedListAll.removeFirst();
                                handler.sendEmptyMessage(GIFT_STATE_TOP);
                            } else {
                                if (linkedList.size() <= linkedList1.size() && linkedList.size() <= linkedList2.size()) {
                                    linkedList.addLast(linkedListAll.getFirst());
                                    linkedListAll.removeFirst();
                                    if (linkedList.size() == 0) {
                                        handler.sendEmptyMessage(GIFT_STATE_BOTTOM);
                                    }
                                } else if (linkedList1.size() <= linkedList.size() && linkedList1.size() <= linkedList2.size()) {
                                    linkedList1.addLast(linkedListAll.getFirst());
                                    linkedListAll.removeFirst();
                                    if (linkedList1.size() == 0) {
                                        handler.sendEmptyMessage(GIFT_STATE_CENTER);
                                    }
                                } else if (linkedList2.size() <= linkedList.size() && linkedList2.size() <= linkedList1.size()) {
                                    linkedList2.addLast(linkedListAll.getFirst());
                                    linkedListAll.removeFirst();
                                    if (linkedList2.size() == 0) {
                                        handler.sendEmptyMessage(GIFT_STATE_TOP);
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(GIFT_STATE);
                    } else {
                        handler.removeMessages(GIFT_STATE);
                    }

                    break;
                case GIFT_STATE_BOTTOM:

                    if (linkedList.size() != 0 && linkedList1.size() != 0 && getActivity() != null) {
                        AppLog.i("anim", "GIFT_STATE_BOTTOM");
                        str1 = linkedList1.getFirst().getGiftGiftType();
                        gift_center_lv.setText(linkedList.getFirst().getSendLv());
                        gift_center_name.setText(linkedList.getFirst().getSendName());
                        String str = String.format(linkedList.getFirst().getContent(), linkedList.getFirst().getToNum()) + WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList.getFirst().getGiftId())).getGname();
                        SpannableStringBuilder textColor = new SpannableStringBuilder(str);
                        int des_begin = str.indexOf(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList.getFirst().getGiftId()))).getGname());
                        int des_end = WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList.getFirst().getGiftId())).getGname().length() + des_begin;
                        textColor.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe87c")), des_begin, des_end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        gift_center_dec.setText(textColor);
                        if (linkedList.getFirst().getGiftCount().equals("1")) {
                            int giftCount = Integer.parseInt(linkedList.getFirst().getGiftCount());
                            int giftNum = Integer.parseInt(linkedList.getFirst().getGiftNum());
                            gift_center_count.setText("x " + giftCount * giftNum);
                        } else {
                            gift_center_count.setText("x " + Integer.parseInt(linkedList.getFirst().getGiftCount()));
                        }
                        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList.getFirst().getGiftId()))).getIcon(), gift_center_iv);

                        giftContent.setVisibility(View.VISIBLE);
                        gift_center_count.setVisibility(View.VISIBLE);

                        if (linkedList.size() == 1) {
                            if (!isStart_BOTTOM) {
                                runAnimStart(giftContent, gift_center_count, linkedList, GIFT_STATE_BOTTOM);
                            } else {
                                runAnimEnd(giftContent, gift_center_count, linkedList, GIFT_STATE_BOTTOM);
                            }
                        } else if (linkedList.size() > 1) {
                            runAnimCenter(giftContent, gift_center_count, linkedList, GIFT_STATE_BOTTOM);
                        }
                    }


                    break;
                case GIFT_STATE_CENTER:

                    if (linkedList1.size() != 0 && linkedList.size() != 0 && getActivity() != null) {
                        AppLog.i("anim", "GIFT_STATE_CENTER");
                        str2 = linkedList.getFirst().getGiftGiftType();
                        gift_center_lv1.setText(linkedList1.getFirst().getSendLv());
                        gift_center_name1.setText(linkedList1.getFirst().getSendName());
                        String str_1 = String.format(linkedList1.getFirst().getContent(), linkedList1.getFirst().getToNum()) + WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList1.getFirst().getGiftId())).getGname();
                        SpannableStringBuilder textColor_1 = new SpannableStringBuilder(str_1);
                        int des_begin_1 = str_1.indexOf(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList1.getFirst().getGiftId()))).getGname());
                        int des_end_1 = WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList1.getFirst().getGiftId())).getGname().length() + des_begin_1;
                        textColor_1.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe87c")), des_begin_1, des_end_1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        gift_center_dec1.setText(textColor_1);
                        if (linkedList1.getFirst().getGiftCount().equals("1")) {
                            int giftCount = Integer.parseInt(linkedList1.getFirst().getGiftCount());
                            int giftNum = Integer.parseInt(linkedList1.getFirst().getGiftNum());
                            gift_center_count1.setText("x " + giftCount * giftNum);
                        } else {
                            gift_center_count1.setText("x " + Integer.parseInt(linkedList1.getFirst().getGiftCount()));
                        }
                        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList1.getFirst().getGiftId()))).getIcon(), gift_center_iv1);
                        giftContent1.setVisibility(View.VISIBLE);
                        gift_center_count1.setVisibility(View.VISIBLE);

                        if (linkedList1.size() == 1) {
                            if (!isStart_CENTER) {
                                runAnimStart(giftContent1, gift_center_count1, linkedList1, GIFT_STATE_CENTER);
                            } else {
                                runAnimEnd(giftContent1, gift_center_count1, linkedList1, GIFT_STATE_CENTER);
                            }
                        } else if (linkedList1.size() > 1) {

                            runAnimCenter(giftContent1, gift_center_count1, linkedList1, GIFT_STATE_CENTER);
                        }
                    }


                    break;
                case GIFT_STATE_TOP:

                    if (linkedList2.size() != 0 && linkedList2.size() != 0 && getActivity() != null) {
                        AppLog.i("anim", "GIFT_STATE_TOP");
                        str3 = linkedList2.getFirst().getGiftGiftType();
                        gift_center_lv2.setText(linkedList2.getFirst().getSendLv());
                        gift_center_name2.setText(linkedList2.getFirst().getSendName());
                        String str_2 = String.format(linkedList2.getFirst().getContent(), linkedList2.getFirst().getToNum()) + WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList2.getFirst().getGiftId())).getGname();
                        SpannableStringBuilder textColor_2 = new SpannableStringBuilder(str_2);
                        int des_begin_2 = str_2.indexOf(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList2.getFirst().getGiftId()))).getGname());
                        int des_end_2 = WereWolfKilledApplication.giftMap.get(Integer.parseInt(linkedList2.getFirst().getGiftId())).getGname().length() + des_begin_2;
                        textColor_2.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe87c")), des_begin_2, des_end_2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        gift_center_dec2.setText(textColor_2);
                        if (linkedList2.getFirst().getGiftCount().equals("1")) {
                            int giftCount_2 = Integer.parseInt(linkedList2.getFirst().getGiftCount());
                            int giftNum_2 = Integer.parseInt(linkedList2.getFirst().getGiftNum());
                            gift_center_count2.setText("x " + giftCount_2 * giftNum_2);
                        } else {
                            gift_center_count2.setText("x " + Integer.parseInt(linkedList2.getFirst().getGiftCount()));
                        }
                        WereWolfKilledApplication.displayImage(WereWolfKilledApplication.giftMap.get(Integer.valueOf(Integer.parseInt(linkedList2.getFirst().getGiftId()))).getIcon(), gift_center_iv2);

                        giftContent2.setVisibility(View.VISIBLE);
                        gift_center_count2.setVisibility(View.VISIBLE);

                        if (linkedList2.size() == 1) {
                            if (!isStart_TOP) {
                                runAnimStart(giftContent2, gift_center_count2, linkedList2, GIFT_STATE_TOP);
                            } else {
                                runAnimEnd(giftContent2, gift_center_count2, linkedList2, GIFT_STATE_TOP);
                            }
                        } else if (linkedList2.size() > 1) {

                            runAnimCenter(giftContent2, gift_center_count2, linkedList2, GIFT_STATE_TOP);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private boolean mIsZego = true;
    private BlockingQueue<String> mSpeakersList = new LinkedBlockingDeque<>();
    private IVideoManagerListener mIVideoManagerListener = new IVideoManagerListener() {

        @Override
        public void onLoginRoom(int i) {

        }

        @Override
        public void onPublishAudio(int retcode, String streamID) {

            if (getActivity() != null) {
                if (!mSpeakersList.contains(streamID)) {
                    mSpeakersList.add(streamID);
                }

                if (grlPlayerManager.CURRENTSTATE != 4 && grlPlayerManager.CURRENTSTATE != 5) {
                    grlChatManager.showBottomJiashi(grlPlayerManager);
                }
            }
        }

        @Override
        public void onPublishVideo(int retcode, String streamID) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room_bg.setVisibility(View.GONE);
                        gameNetBad.setVisibility(View.GONE);
                    }
                });

            }
        }

        @Override
        public void onPullMedia(int retcode, String streamID) {

        }

        @Override
        public void onPullMedias(int retcode, String streamID) {
            if (getActivity() != null) {
                if (!mSpeakersList.contains(streamID)) {
                    mSpeakersList.add(streamID);
                }
                if (grlPlayerManager.CURRENTSTATE != 4 && grlPlayerManager.CURRENTSTATE != 5) {
                    grlChatManager.showBottomJiashi(grlPlayerManager);
                }
            }
        }

        @Override
        public void onPullVideo(int retcode, String streamID) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room_bg.setVisibility(View.GONE);
                        gameNetBad.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onFreedomSpeak(int realOrPerd) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (realOrPerd == 1) {
                            grlPlayerManager.updateFreedomSpeakView();
                        }
                    }
                });
            }
        }

        @Override
        public void onSpeakersChanges(ArrayList<String> streamList) {
            if (getActivity() != null) {
                StringBuilder stringBuilder = new StringBuilder();

                for (String s : streamList) {
                    stringBuilder.append(s).append("-");
                }

                if (streamList != null) {
                    AppLog.i("WWK_Log GameRoomFragment", "onSpeakersChanges ---- 当前发言列表大小" + streamList.size());
                    for (String speakers : streamList
                            ) {
                        AppLog.i("WWK_Log GameRoomFragment", "onSpeakersChanges ---- 当前发言用户ID  =   " + speakers);
                    }
                    AppLog.i("WWK_Log GameRoomFragment", "onSpeakersChanges ---- end！----");
                    List<String> speakNowIds = new ArrayList<>();
                    for (User user : grlPlayerManager.getGameMemberList()
                            ) {
                        if (streamList.size() == 0) {
                            user.setSpeakNow(false);
                        } else {
                            for (String streamID : streamList
                                    ) {
                                if (streamID.contains(user.getUid())) {
                                    user.setSpeakNow(true);
                                    speakNowIds.add(user.getUid());
                                    AppLog.i("WWK_Log GameRoomFragment", "onSpeakersChanges ---- " + user.getUid());
                                }
                            }
                            grlPlayerManager.updateAllUsers();
                        }
                    }

                    if (speakNowIds.size() != 0) {
                        for (User user : grlPlayerManager.getGameMemberList()
                                ) {
                            if (!speakNowIds.contains(user.getUid())) {
                                user.setSpeakNow(false);
                            }
                        }
                    }

                    grlPlayerManager.updateAllUsers();

                }
            }

        }

        @Override
        public void onEndPullMedia(int retcode, final String streamID) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room_bg.setVisibility(View.VISIBLE);
                        gameNetBad.setVisibility(View.GONE);
                        mSpeakersList.remove(streamID);
                        if (mSpeakersList.size() == 0) {
                            grlChatManager.showBottomJiashi(false);
                        }
                        SpeakMusicManager.getInstance().stopTimeOut();
                    }
                });
            }
        }

        @Override
        public void onUnPublish(int retcode, final String streamID) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        room_bg.setVisibility(View.VISIBLE);
                        gameNetBad.setVisibility(View.GONE);
                        if (streamID.contains(WereWolfKilledApplication.getmUserBase().getUid())) {
                            grlChatManager.showBottomJiashi(false);
                        }
                        mSpeakersList.remove(streamID);
                        if (mSpeakersList.size() == 0) {
                            grlChatManager.showBottomJiashi(false);
                        }
                        SpeakMusicManager.getInstance().stopTimeOut();
                    }
                });
            }
        }


        @Override
        public void onNetState(int retcode) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.i("WWK_Log GameRoomFragment", "网络环境判断！" + CURRENTSTATE_CMA);
                        if (CURRENTSTATE_NET == 216) {
                            if (retcode == 2) {
                                AppLog.i("WWK_Log GameRoomFragment", "当前玩家网络环境较差！");
                                if (gameCameraClosed.getVisibility() == View.VISIBLE) {
                                    gameNetBad.setVisibility(View.GONE);
                                } else {
                                    gameNetBad.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppLog.i("WWK_Log GameRoomFragment", "当前玩家网络环境较好！");
                                gameNetBad.setVisibility(View.GONE);
                            }
                            CURRENTSTATE_NET = 0;
                        } else {
                            gameNetBad.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onMesagge(final String string) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.i("WWK_Log GameRoomFragmentQiNiuVideoManager", string);
                    }
                });
            }

        }

        /**
         * 返回当前发言人的音量大小
         */
        @Override
        public void onAudioLevel(String streamID, int level) {
            if (getActivity() != null) {
                AppLog.i("AudioLevel", "当前发言用户ID = " + streamID + "     音量大小 level = " + level);
                grlPlayerManager.updateVoiceLevel(streamID, level);
            }

        }
    };

}
