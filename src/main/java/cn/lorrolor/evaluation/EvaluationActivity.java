/*
 * Drives an evaluation screen where the user picks one of five star levels, one of three
 * resolution states and types up to 200 characters of suggestion text, then sends all three as
 * evaluation items through NSDKMsgUtils and closes. Section visibility, default choices and option
 * labels come from entries 0, 1 and 2 of the conversation manager's evaluateInfos list, while
 * titles and the button label come from NEvaluationConfig. onCreate fetches the conversation
 * manager, initView binds views and draws index 0 in both groups, and initdata then applies the
 * per-section settings and attaches the click listeners. The fields evaluate and solvestatus are
 * shared state: mScoreColorselect, mSolveColorselect and the click listeners write them, and the
 * submit listener reads them as list indices.
 */
package cn.lorrolor.evaluation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.send.RemoteEvaluationConversion;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.settings.EvaluateInfo;
import cn.lorrolor.settings.NEvaluationConfig;
import cn.lorrolor.utils.common.XNThemeManager;

import com.lorrolor.xnchatui.R;

import java.util.ArrayList;

public class EvaluationActivity extends NBaseActivity {

    /**
     * Index into the first EvaluateInfo's content, optionItemid and optionarr lists. The click
     * listeners set 0 for iv_pj_five through 4 for iv_pj_one, and mScoreColorselect stores
     * whatever level it draws.
     */
    int evaluate= 0;/*评价的级别*/
    /**
     * Index into the second EvaluateInfo's optionItemid and optionarr lists: 0 is solved, 1
     * solving and 2 unsolve. It is written by the row listeners and by mSolveColorselect.
     */
    int solvestatus= 0;/*解决的状态*/
    /**
     * Read from the "evatype" intent extra, with 0 when the extra is absent. It is passed
     * unchanged to sendValuationMsg, and a value of 2 also fires the close-chat callback on
     * submit.
     */
    int evatype = 0;

    private TextView tv_valuation_submit;/*提交*/
    private TextView tv_solution_state;/*询问解决状态*/
    private TextView tv_pj_content;/*评价内容*/
    private TextView tv_unsolve,tv_solving,tv_solved;
    private TextView tv_reguest; /*请求建议*/
    private ImageView iv_valuation_close; /*关闭评价*/
    private ImageView iv_pj_one,iv_pj_two,iv_pj_three,iv_pj_four,iv_pj_five;
    private ImageView iv_solved,iv_solving,iv_unsolve;
    private LinearLayout rl_satisfid,rl_solution,rl_reguest;/*满意度、解决状态、建议*/
    private LinearLayout ll_valuation_solved,ll_valuation_solving,ll_valuation_unsolve;/*已经解决、正在解决、未解决*/
    private EditText et_support;
    /**
     * Obtained in initView and used only by the touch listener to hide the soft keyboard.
     */
    private InputMethodManager manager = null;

    /**
     * Used only when the first section is hidden and the second is shown, to set this container's
     * background.
     */
    private RelativeLayout ed_rela3;



    /**
     * Every evaluation setting and option this screen reads or sends comes from this manager's
     * evaluateInfos list, indexed 0 for stars, 1 for resolution state and 2 for suggestion text.
     */
    private NConversationManager chatdata = null;

    @Override
    protected int initLayout() {
        return R.layout.nt_activity_valuationpage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assignment must come before initView, because the default selections drawn there
        // read chatdata.evaluateInfos.
        chatdata = SDKCoreManager.getInstance().getConversationManager();
        initView();
    }

    private void initView(){
        TextView tv_valtaion = $(R.id.tv_valuation_text);
        tv_pj_content = $(R.id.tv_pj_content);
        tv_valuation_submit = $(R.id.tv_valuation_submit);
        tv_solution_state = $(R.id.tv_solution_state);
        tv_unsolve = $(R.id.tv_unsolve);
        tv_solving = $(R.id.tv_solving);
        tv_solved = $(R.id.tv_solved);
        tv_reguest = $(R.id.tv_reguest);
        iv_valuation_close = $(R.id.iv_valuation_close);
        iv_pj_one = $(R.id.iv_pj_one);
        iv_pj_two = $(R.id.iv_pj_two);
        iv_pj_three = $(R.id.iv_pj_three);
        iv_pj_four = $(R.id.iv_pj_four);
        iv_pj_five = $(R.id.iv_pj_five);
        iv_solved = $(R.id.iv_solved);
        iv_solving = $(R.id.iv_solving);
        iv_unsolve = $(R.id.iv_unsolve);
        rl_satisfid = $(R.id.rl_satisfid);
        rl_solution = $(R.id.rl_solution);
        rl_reguest = $(R.id.rl_reguest);
        LinearLayout rl_val = $(R.id.rl_valu);
        ll_valuation_solved =$(R.id.ll_valuation_solved);
        ll_valuation_solving = $(R.id.ll_valuation_solving);
        ll_valuation_unsolve = $(R.id.ll_valuation_unsolve);
        et_support = $(R.id.et_support);
        et_support.addTextChangedListener(mTextWatcher);
        ed_rela3 = $(R.id.ed_rela3);

        // Only read on submit; opening the screen does not depend on it.
        evatype = getIntent().getIntExtra("evatype",0);

        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Indices 1 and 2 are read only when the list holds them.
        if (NEvaluationConfig.titleContent != null && NEvaluationConfig.titleContent.size() != 0) {
            if(!TextUtils.isEmpty(NEvaluationConfig.titleContent.get(0))){
                tv_valtaion.setText(NEvaluationConfig.titleContent.get(0));
            }
            if(NEvaluationConfig.titleContent.size() > 1 && !TextUtils.isEmpty(NEvaluationConfig.titleContent.get(1))){
                tv_solution_state.setText(NEvaluationConfig.titleContent.get(1));
            }
            if(NEvaluationConfig.titleContent.size() > 2 && !TextUtils.isEmpty(NEvaluationConfig.titleContent.get(2))){
                tv_reguest.setText(NEvaluationConfig.titleContent.get(2));
            }
            // The button label is applied only inside this block, so an empty or null title list
            // also leaves the layout's own button text.
            if(!TextUtils.isEmpty(NEvaluationConfig.evaluationButton)){
                tv_valuation_submit.setText(NEvaluationConfig.evaluationButton);
            }

        }

        // On down and move events, the soft keyboard is hidden from whichever view holds focus.
        // Every branch returns false, so the event is not consumed and rl_val's own touch handling
        // still runs.
        rl_val.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view.getId() == R.id.rl_valu) {
                            // getCurrentFocus returns null when nothing in the window has focus;
                            // this check avoids dereferencing it in that case.
                            if (getCurrentFocus() != null
                                    && getCurrentFocus().getWindowToken() != null) {
                                manager.hideSoftInputFromWindow(
                                        EvaluationActivity.this
                                                .getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (view.getId() == R.id.rl_valu) {
                            if (getCurrentFocus() != null
                                    && getCurrentFocus().getWindowToken() != null) {
                                manager.hideSoftInputFromWindow(
                                        EvaluationActivity.this
                                                .getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        if (view.getId() == R.id.rl_valu) {

                        }
                        return false;
                }
                return false;
            }
        });
        //评价默认
        mScoreColorselect(evaluate);
        // Together with the score call above, this draws both groups at index 0 before initdata
        // applies configured defaults. The score call needs evaluateInfos entry 0 to have a
        // content list with at least one element.
        mSolveColorselect(solvestatus);

        // initdata must run after the views are bound, because it sets their visibility, text and
        // listeners.
        initdata();

    }

    /**
     * Caps the suggestion text at 200 characters by truncating after each edit and restoring the
     * caret as close as possible to where it was.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Keeps the latest full text so afterTextChanged can measure its length.
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // For example, pasting that brings the text to 230 characters shows the toast and
                // cuts the text to its first 200.
                if (temp.length() > 200) {
                    Toast.makeText(getApplicationContext(), getResources()
                            .getString(R.string.xn_inputvaluatuion_maxsize), Toast.LENGTH_SHORT)
                            .show();
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0,200);
                    // setText fires this watcher again, but with exactly 200 characters, so the
                    // branch does not run a second time.
                    et_support.setText(newStr);
                    editable = et_support.getText();
                    int newLen = editable.length();
                    // The caret is clamped to the new length. A caret at 230 moves to 200, while a
                    // caret at 50 stays at 50.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Applies section visibility, styling, default choices and option visibility from
     * evaluateInfos, then attaches the star, resolution, close and submit listeners. The
     * configuration reads sit inside try blocks, so a short list or a missing field stops only
     * that block, and the listeners are attached in every case.
     */
    private void initdata(){
        // Labelled block: each break below jumps past the rest of this try, straight to the star
        // listeners.
        settings:
        try {
            EvaluateInfo ev = chatdata.evaluateInfos.get(0);
            // A null entry here, or at the null checks for the second and third entries, skips the
            // remaining settings; the click listeners below are still attached.
            if(ev == null){
                break settings;
            }else if(ev.usealbe == 0){
                rl_satisfid.setVisibility(View.GONE);
            }else if(ev.usealbe == 1){
                rl_satisfid.setVisibility(View.VISIBLE);

            }

            EvaluateInfo ev2 = chatdata.evaluateInfos.get(1);
            if(ev2 == null){
                break settings;
            }else if(ev2.usealbe == 0){
                rl_solution.setVisibility(View.GONE);
            }else if(ev2.usealbe == 1){
                rl_solution.setVisibility(View.VISIBLE);
            }


            EvaluateInfo ev3 = chatdata.evaluateInfos.get(2);
            if(ev3 == null){
                break settings;
            }else if(ev3.usealbe == 0){
                rl_reguest.setVisibility(View.GONE);
            }else if(ev3.usealbe == 1){
                rl_reguest.setVisibility(View.VISIBLE);
            }
            //第一条显示
            if(ev.usealbe == 1){
                rl_solution.setBackgroundColor(Color.parseColor("#f4f4f4"));
                rl_reguest.setBackgroundColor(Color.parseColor("#f4f4f4"));
            }
            //第一个不显示,第二条显示
            if(ev.usealbe == 0 && ev2.usealbe == 1){
                tv_solution_state.setTextColor(Color.parseColor("#0684ea"));
                tv_solution_state.setTextSize(14);
                tv_solution_state.setGravity(Gravity.CENTER);
                ed_rela3.setBackgroundColor(Color.parseColor("#ffffff"));
                rl_reguest.setBackgroundColor(Color.parseColor("#f4f4f4"));
            }
            //第一条不显示,第二条也不显示，第三条显示
            if(ev.usealbe == 0 && ev2.usealbe == 0 && ev3.usealbe == 1){
                tv_reguest.setTextColor(Color.parseColor("#0684ea"));
                rl_reguest.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_reguest.setTextSize(14);
                tv_reguest.setGravity(Gravity.CENTER);
            }

            ArrayList<String> content = chatdata.evaluateInfos.get(0).content;
            ArrayList<Integer> isDefault = chatdata.evaluateInfos.get(0).isDefault;
            ArrayList<Integer> itemUseable = chatdata.evaluateInfos.get(0).itemUseable;

            // The first index whose isDefault value is 1 becomes the preselected star level. If
            // none matches, the level drawn in initView stays.
            int size = isDefault.size();

            for (int i = 0; i < size; i++) {
                if (isDefault.get(i) == 1) {
                    mScoreColorselect(i);
                    break;
                }
            }

            // Although only content is null-checked, itemUseable must also hold at least five
            // entries. Otherwise the exception is caught and the remaining star visibility updates
            // are skipped.
            if (content != null) {

                NLogger.t("评价设置").i(itemUseable.toString());

                // itemUseable indices run in the opposite order to the view names, matching the
                // click listeners: index 4 controls iv_pj_one and index 0 controls iv_pj_five.
                if (itemUseable.get(4) == 0) {
                    iv_pj_one.setVisibility(View.GONE);
                } else {
                    iv_pj_one.setVisibility(View.VISIBLE);

                }

                if (itemUseable.get(3) == 0) {
                    iv_pj_two.setVisibility(View.GONE);
                } else {
                    iv_pj_two.setVisibility(View.VISIBLE);

                }

                if (itemUseable.get(2) == 0) {
                    iv_pj_three.setVisibility(View.GONE);
                } else {
                    iv_pj_three.setVisibility(View.VISIBLE);

                }

                if (itemUseable.get(1) == 0) {
                    iv_pj_four.setVisibility(View.GONE);
                } else {
                    iv_pj_four.setVisibility(View.VISIBLE);

                }

                if (itemUseable.get(0) == 0) {
                    iv_pj_five.setVisibility(View.GONE);
                } else {
                    iv_pj_five.setVisibility(View.VISIBLE);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //评价
        iv_pj_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each star listener stores its own index, from 0 here to 4 on iv_pj_one, and
                // redraws the row to match it.
                evaluate = 0;
                mScoreColorselect(evaluate);
            }
        });
        iv_pj_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evaluate = 1;
               mScoreColorselect(evaluate);
            }
        });
        iv_pj_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evaluate = 2;
                mScoreColorselect(evaluate);
            }
        });
        iv_pj_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evaluate = 3;
                mScoreColorselect(evaluate);
            }
        });
        iv_pj_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evaluate = 4;
                mScoreColorselect(evaluate);
            }
        });

        // Resolution section: indices 0, 1 and 2 of both itemUseable and content map to the
        // solved, solving and unsolve rows. A label is replaced only by non-empty content, and any
        // exception here is swallowed without logging.
        try {
            ArrayList<String> content = chatdata.evaluateInfos.get(1).content;
            ArrayList<Integer> isDefault = chatdata.evaluateInfos.get(1).isDefault;
            ArrayList<Integer> itemUseable = chatdata.evaluateInfos.get(1).itemUseable;

            int size = isDefault.size();

            // Same default rule as the star section: the first isDefault value of 1 selects that
            // row.
            for (int i = 0; i < size; i++) {
                if (isDefault.get(i) == 1) {
                    mSolveColorselect(i);
                    break;
                }
            }

            if (content != null) {
                if (itemUseable.get(0) == 0) {
                    ll_valuation_solved.setVisibility(View.GONE);
                } else {
                    ll_valuation_solved.setVisibility(View.VISIBLE);
                    String solved = content.get(0);
                    if(!TextUtils.isEmpty(solved)){
                        tv_solved.setText(solved);
                    }

                }

                if (itemUseable.get(1) == 0) {
                    ll_valuation_solving.setVisibility(View.GONE);
                } else {
                    ll_valuation_solving.setVisibility(View.VISIBLE);
                    String solving = content.get(1);
                    if(!TextUtils.isEmpty(solving)){
                        tv_solving.setText(solving);
                    }

                }

                if (itemUseable.get(2) == 0) {
                    ll_valuation_unsolve.setVisibility(View.GONE);
                } else {
                    ll_valuation_unsolve.setVisibility(View.VISIBLE);
                    String unsolve = content.get(2);
                    if(!TextUtils.isEmpty(unsolve)){
                        tv_unsolve.setText(unsolve);
                    }

                }
            }
        } catch (Exception e) {
        }

        //解决状态
        ll_valuation_solved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The index stored here matches the order of the option lists read on submit:
               // solved is 0, solving 1 and unsolve 2.
               solvestatus = 0;
               mSolveColorselect(solvestatus);

            }
        });
        ll_valuation_unsolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                solvestatus = 2;
              mSolveColorselect(solvestatus);

            }
        });
        ll_valuation_solving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                solvestatus = 1;
              mSolveColorselect(solvestatus);

            }
        });

        iv_valuation_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EvaluationActivity.this.finish();

            }
        });

        //提交
        tv_valuation_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each section is sent as an item even when its entry is null or disabled. Such an
                // item keeps only its empty option list.
                if(chatdata.evaluateInfos == null){
                   return;
                }

                RemoteEvaluationConversion.NtEvaluation item = new RemoteEvaluationConversion.NtEvaluation();
                item.option = new ArrayList<>();

                EvaluateInfo ev1 = chatdata.evaluateInfos.get(0);

                // evaluate indexes content, optionItemid and optionarr in parallel. With evaluate
                // 2, for example, all three values come from position 2 of entry 0.
                if(ev1 != null  && ev1.usealbe != 0) {
                    item.itemid = ev1.itemId;
                    item.title = ev1.itemTitle;
                    item.content = ev1.content.get(evaluate);
                    item.optiontype = ev1.optionType;
                    item.rank = ev1.rank;
                    item.result = ev1.optionItemid.get(evaluate);
                    item.option.add(ev1.optionarr.get(evaluate));
                }


                RemoteEvaluationConversion.NtEvaluation item2 = new RemoteEvaluationConversion.NtEvaluation();
                item2.option = new ArrayList<>();
                EvaluateInfo ev2 = chatdata.evaluateInfos.get(1);
                if(ev2 != null && ev2.usealbe != 0) {
                    item2.itemid = ev2.itemId;
                    item2.title = ev2.itemTitle;
                    // Unlike the star item, the content sent for the resolution and suggestion
                    // items is the entry's evaluateTitle rather than the chosen option's text.
                    item2.content = ev2.evaluateTitle;
                    item2.optiontype = ev2.optionType;
                    item2.rank = ev2.rank;
                    item2.result = ev2.optionItemid.get(solvestatus);
                    item2.option.add(ev2.optionarr.get(solvestatus));
                }


                RemoteEvaluationConversion.NtEvaluation item3 = new RemoteEvaluationConversion.NtEvaluation();
                item3.option = new ArrayList<>();
                EvaluateInfo ev3 = chatdata.evaluateInfos.get(2);
                if(ev3 != null && ev3.usealbe != 0) {
                    item3.itemid = ev3.itemId;
                    item3.title = ev3.itemTitle;
                    item3.content = ev3.evaluateTitle;
                    item3.optiontype = ev3.optionType;
                    item3.rank = ev3.rank;
                    // The trimmed suggestion text becomes the result, and the entry's first
                    // optionarr element is used as the option, whatever the user typed.
                    String s = et_support.getText().toString().trim();
                    item3.result = s;
                    item3.option.add(ev3.optionarr.get(0));
                }

                // The second argument is always an empty string here; the three items are passed
                // in section order.
                NSDKMsgUtils.getInstance().sendValuationMsg(evatype,"",item,item2,item3);


                // Only evaluations opened with evatype 2 notify the chat screen to close, and only
                // when a callback is registered.
                if(evatype == 2  && NSDKMsgUtils.getInstance()._notifyCloseChatActivity !=null){
                    NSDKMsgUtils.getInstance()._notifyCloseChatActivity.onNotifyCloseChatActivity();
                }

                EvaluationActivity.this.finish();

            }
        });

    }

    /**
     * Draws the star row for a level from 0 to 4, records it in evaluate and shows that level's
     * content text. The views are listed as five, four, three, two, one, and level n sets the
     * first n of them to the black drawable and the rest to the light one. For example, level 3
     * turns five, four and three black. A level outside 0 to 4 changes no images, and content must
     * have an element at the level index.
     */
    private void mScoreColorselect(int level){
        if(chatdata.evaluateInfos == null){
            return;
        }
        ArrayList<String> content = chatdata.evaluateInfos.get(0).content;
        if(level == 0){
            iv_pj_five.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_four.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_three.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_two.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_one.setImageResource(R.drawable.nt_valuation_star_light);

        }else if(level == 1){
            iv_pj_five.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_four.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_three.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_two.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_one.setImageResource(R.drawable.nt_valuation_star_light);
        }else if(level == 2){
            iv_pj_five.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_four.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_three.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_two.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_one.setImageResource(R.drawable.nt_valuation_star_light);
        }else if(level == 3){
            iv_pj_five.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_four.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_three.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_two.setImageResource(R.drawable.nt_valuation_star_light);
            iv_pj_one.setImageResource(R.drawable.nt_valuation_star_light);
        }else if(level == 4){
            iv_pj_five.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_four.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_three.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_two.setImageResource(R.drawable.nt_valuation_star_black);
            iv_pj_one.setImageResource(R.drawable.nt_valuation_star_light);
        }

        // An empty content string keeps the previous description text instead of clearing it.
        String pj_str = content.get(level);
        evaluate = level;
        if(!TextUtils.isEmpty(pj_str)){
            tv_pj_content.setText(pj_str);
        }
    }

    /**
     * Highlights the row whose index matches (0 solved, 1 solving, 2 unsolve) with the theme text
     * color and light icon, and shows the other rows in the unselected color with black icons. Any
     * other value leaves all three rows unselected, yet is still stored in solvestatus.
     */
    private void mSolveColorselect(int selecttype){
        if(selecttype == 0){
            tv_solved.setTextColor(XNThemeManager.getColor(R.color.theme_text_color));
            iv_solved.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_valuation_solved_light));
        }else {
            tv_solved.setTextColor(XNThemeManager.getColor(R.color.xn_valuation_unselect));
            iv_solved.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_valuation_solved_black));
        }

        if(selecttype == 2){
            tv_unsolve.setTextColor(XNThemeManager.getColor(R.color.theme_text_color));
            iv_unsolve.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_valuation_unsolve_light));
        }else {
            tv_unsolve.setTextColor(XNThemeManager.getColor(R.color.xn_valuation_unselect));
            iv_unsolve.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_valuation_unsolve_black));
        }

        if(selecttype == 1){
            tv_solving.setTextColor(XNThemeManager.getColor(R.color.theme_text_color));
            iv_solving.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_valuation_solving_light));
        }else {
            tv_solving.setTextColor(XNThemeManager.getColor(R.color.xn_valuation_unselect));
            iv_solving.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_valuation_solving_black));
        }
        solvestatus = selecttype;


    }


}
