/*
 * Hosts a swipeable pager in the chat extension panel that holds up to two pages, voice message
 * and speech recognition, each with its own text tab. initView finds the pager and tabs, and
 * initData builds both child fragments, attaches the adapter and calls refreshVoiceData.
 * refreshVoiceData reads the conversation manager's flags to decide which pages exist, and hands
 * each page the controlled edit text. Tab taps, page swipes and re-showing the fragment keep the
 * tab colours in step with the pager. Child pages call startRecorder and stopRecorder here to lock
 * swiping and hide the tabs while recording, and a robot-change notification rebuilds the pages.
 */
package cn.lorrolor.chatoperator.voiceold;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.voice.VoiceMessageFragment;
import cn.lorrolor.chatoperator.wave.VoicePageScrollListener;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.stt.SttProxy;
import cn.lorrolor.uiview.NoScrollViewPager;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;

import com.lorrolor.xnchatui.R;

import java.util.ArrayList;

/**
 * 聊天FragmentMain の 底部聊天扩展 中的 语音Tab 入口
 */

public class VoiceFragment extends BaseChatExtensionFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, VoicePageScrollListener, ObserverTools.OnObserverToolListener {

    /**
     * 语音Tab
     */
    private TextView voiceMessageTv;  //语音留言

    /**
     * 识别Tab
     */
    private TextView voiceRecoTv;  //语音识别


    /**
     * Swiping can be switched off through setScroll, which setPagerScroll does while a child page
     * is recording.
     */
    private NoScrollViewPager voicePager;  //面板控制器


    /**
     * One list instance shared with the adapter (passed at construction) and cleared and refilled
     * by refreshVoiceData; it holds 0, 1 or 2 pages, with the message page first when both are
     * present.
     */
    private ArrayList<Fragment> fragments;  //Fragment列表数据

    /**
     * Created once in initData and reused on every refresh; both children get this fragment as
     * their VoicePageScrollListener.
     */
    private VoiceMessageFragment voiceMessageFragment;  //语音留言

    private VoiceRecoFragment voiceRecoFragment;  //语音识别

    private VoicePagerAdapter voicePagerAdapter;  //适配器









    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view=inflater.inflate(R.layout.nt_fragment_voice,container,false);

        voicePager=(NoScrollViewPager)view.findViewById(R.id.nt_voice_pager);
        voiceMessageTv=(TextView)view.findViewById(R.id.nt_tv_voice_message);
        voiceRecoTv=(TextView)view.findViewById(R.id.nt_tv_voice_recognition);


        return view;
    }



    /**
     *  刷新 语音留言和识别tab 的显示状态
     */
    private void refreshVoiceData() {
        // Both the list and the adapter are emptied before rebuilding, so repeated refreshes never
        // add a page twice.
        fragments.clear();
        voicePagerAdapter.clear();
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();

        //满足语音留言显示条件
        boolean isShowVoiceMessage = conversationManager.enable_voiceInfo != 0 && conversationManager.waiterType != 3;

        // The message page is added only when enable_voiceInfo is nonzero and waiterType is not 3.
        if (isShowVoiceMessage) {
            fragments.add(voiceMessageFragment);

            //fragment 赋参，设置操作的EditText
            voiceMessageFragment.setChatArguments(1, null, mEditTextToControl);

        }


        //是否显示语音识别
        boolean isShowVoiceReco = conversationManager.enable_voice_recognition != 0 && SttProxy.kernal() != null;

        // The recognition page also needs SttProxy.kernal() to return an instance, not just the
        // enable flag.
        if (isShowVoiceReco) {
            //fragment赋参
            voiceRecoFragment.setChatArguments(1, null, mEditTextToControl);
            fragments.add(voiceRecoFragment);
        }



        // The limit equals the page count, so every page stays alive while swiping.
        voicePager.setOffscreenPageLimit(fragments.size());


        //更新Tab文字可见状态，如果语音留言是显示的，则判断fragment集合>1时前面Tab可见；语音识别可见逻辑同上
        voiceMessageTv.setVisibility(isShowVoiceMessage && fragments.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        // Example: only recognition enabled gives size 1, so isShowVoiceMessage is false and the
        // size test fails; both tabs are invisible and the single page shows alone.
        voiceRecoTv.setVisibility(isShowVoiceReco && fragments.size() > 1 ? View.VISIBLE : View.INVISIBLE);


        //适配器里fragment集合更新
        voicePagerAdapter.setData(fragments);


        //更新选择语音留言
        selectVoiceMessagTv();
    }

    /**
     *  选择录音TAB
     */
    private void selectRecodeTv() {
        voiceRecoTv.setTextColor(getResources().getColor(R.color.xn_sdk_voice_select_tv_color));
        voiceMessageTv.setTextColor(getResources().getColor(R.color.xn_black));
        // Index 1 is the recognition page only when both pages are present.
        voicePager.setCurrentItem(1);
    }

    /**
     *  选择语言留言TAB
     */
    private void selectVoiceMessagTv() {

        voiceMessageTv.setTextColor(getResources().getColor(R.color.xn_sdk_voice_select_tv_color));
        voiceRecoTv.setTextColor(getResources().getColor(R.color.xn_black));
        // Index 0 is whichever page was added first, the message page when it is enabled.
        voicePager.setCurrentItem(0);


    }

    /**
     *  设置ViewPager是否可滑动
     * @param isScroll true 可滑动（默认）
     */
    private void setPagerScroll(boolean isScroll) {

        // setPagerScroll is reached from child callbacks, so the pager is checked before use.
        if (null != voicePager) {
            voicePager.setScroll(isScroll);
        }


        //不可滑动（录音中）时隐藏Tab；可滑动且Fragment有多个时显示Tab
        voiceMessageTv.setVisibility(isScroll && fragments.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        voiceRecoTv.setVisibility(isScroll && fragments.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }














    @Override
    protected void initCustomData(Bundle savedInstanceState){

    }


    @Override
    protected void initData(){
        // Order matters: the list must exist before the adapter is built, and the adapter must be
        // on the pager before refreshVoiceData selects page 0.
        super.initData();

        fragments=new ArrayList<>();

        voiceMessageFragment=new VoiceMessageFragment(this);   //语音留言
        voiceRecoFragment=new VoiceRecoFragment(this);  //语音识别


        voicePagerAdapter=new VoicePagerAdapter(getChildFragmentManager(),fragments);

        if(voicePager!=null){
            voicePager.setAdapter(voicePagerAdapter);
        }

        refreshVoiceData();


        // Registers for robot-change notifications; each one arrives in onNext and rebuilds the
        // pages.
        ObserverTools.getInstance(ObMsgBean.CHAT_ROBOT_CHANGE).addXNObserver(getContext(), this);

    }





    @Override
    protected void initListener(){

        voiceMessageTv.setOnClickListener(this);
        voiceRecoTv.setOnClickListener(this);
        // Swipes reach onPageSelected, which recolours the tabs to match.
        voicePager.addOnPageChangeListener(this);
    }


    @Override
    public void onClick(View view){

        int id = view.getId();

        if (id == R.id.nt_tv_voice_message) {
            selectVoiceMessagTv();
        } else if (id == R.id.nt_tv_voice_recognition) {
            // selectRecodeTv sets the same item again, so the second call changes nothing.
            voicePager.setCurrentItem(1);
            selectRecodeTv();
        }

    }


    @Override
    public float getContainerHeight() {

        // Fixed height this panel reports to the base class; the recognition page reports 210.
        return 235;
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions map by index: 0 styles the message tab and 1 the recognition tab; other
        // positions change nothing.
        switch (position) {
            case 0:
                selectVoiceMessagTv();
                break;
            case 1:
                selectRecodeTv();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void startRecorder() {
        // A child page has started recording: swiping is locked and both tabs are hidden.
        setPagerScroll(false);
    }

    @Override
    public void stopRecorder() {
        // Swiping returns, and the tabs reappear only when there is more than one page.
        setPagerScroll(true);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On re-show, the tabs are recoloured by the class of the current page, not its index, so
        // a lone recognition page at index 0 still highlights the recognition tab.
        if (!hidden) {
            // With no enabled page the adapter is empty and nothing is selected.
            if (voicePagerAdapter.getCount() > 0) {
                Fragment currentFragment = voicePagerAdapter.getItem(voicePager.getCurrentItem());
                if (currentFragment instanceof VoiceMessageFragment) {
                    selectVoiceMessagTv();
                } else if (currentFragment instanceof VoiceRecoFragment) {
                    selectRecodeTv();
                }
            }
        }
    }


    @Override
    public void onNext(int what, Object... arg) {
        // Every robot-change notification rebuilds the pages whatever its arguments, and returns
        // to page 0.
        refreshVoiceData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the observers on the robot-change channel once the fragment leaves its activity.
        ObserverTools.getInstance(ObMsgBean.CHAT_ROBOT_CHANGE).deleteObservers();
    }
}
