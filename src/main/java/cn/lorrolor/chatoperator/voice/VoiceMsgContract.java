package cn.lorrolor.chatoperator.voice;

import android.view.View;

/**
 * 录音的契约中心
 */
public interface VoiceMsgContract {
    /**
     * 声音发送的对应的View,提供界面刷新的机会
     */
    interface IVoiceView {
        /**
         * 定时器更新时间
         * @param second
         * @param timeStr
         */
        void onTimeUpdate(int second,String timeStr);

        /**
         * 音量大小变化
         * @param volume
         */
        void onVolumeChange(int volume);

        /**
         * 录音开始的回调
         */
        void onRecordStart();

        /**
         * 录音结束的回调
         */
        void onRecordStop();

        /**
         * 当touch在触碰点之上的时候
         */
        void onTouchTop();

        /**
         * 当touch在触碰点之下的时候
         */
        void onTouchBottom();
    }

    /**
     * 声音发送的Presenter
     */
    interface IVoicePresenter{
        /**
         * 绑定需要控制的发送按钮和发送的View
         * @param view
         * @param target
         */
        void bindView(IVoiceView view, View target);

        void releaseView();

        /**
         * 开启录音(外部交由presenter控制，不公开voiceModel，防止用户混淆使用)
         */
        void startRecord();

        /**
         * 停止录音
         * @param cancel 是否取消这一次的录音
         */
        void stopRecord(boolean cancel);
    }

    /**
     * 用于提供发送语音和停止语音发送，只负责执行命令
     */
    interface  IVoiceModel{

        /**
         * 最小的语音文件长度
         */
        int MIN_FILE_LENGTH = 500;
        /**
         * 最小的录音时长
         */
        int MIN_TIME = 1;
        /**
         *  最大的录音时间
         */
        int MAX_TIME = 60;

        /**
         * 音量变化的间隔
         */
        int VOLUME_CHANGE_INTERVAL = 50;


        /**
         * 启动录音功能
         */
        void startRecord();

        /**
         * 停止录音
         * @param cancel 停止之后,是否取消录音回调
         */
        void stopRecord(boolean cancel);

        /**
         * 当前是否定处于正在录音的情况
         * @return 正在录音为true，否则为false
         */
        boolean isRecording();

        /**
         * Call when the page is destroyed to unregister the phone listener and release the
         * context.
         */
        void destory();
    }
}
