/*
 * A compound view with three tappable rows for binding third-party accounts (weixin, QQ and Sina),
 * each with a text showing its bind state. Taps on a row go through one shared click listener,
 * which passes the row's ThirdPlatform value to an optional ThirdPartyClickListener.
 * updateAccountState fills the state text of one row per call from an AccountBean.
 */
package com.gartelin.pictorial.accountbind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AccountBean;

import unnamed.LanguageUtil;
import unnamed.ThirdPlatform;

public class ThirdAccountBindView extends RelativeLayout {

    public View weixinBindLayout;
    public View qqBindLayout;
    public View sinaBindLayout;

    public TextView weixinBindState;
    public TextView qqBindState;
    public TextView sinaBindState;

    public ThirdPartyClickListener thirdPartClickListener;

    /**
     * Shared by all three rows and keyed on the tapped row's id. A tap made while no
     * ThirdPartyClickListener is set is dropped, so a listener set later only sees later taps.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.qq_bind_ly) {
                if (thirdPartClickListener != null) {
                    thirdPartClickListener.onBindClick(ThirdPlatform.QQ);
                }
            } else if (id == R.id.sina_bind_ly) {
                if (thirdPartClickListener != null) {
                    thirdPartClickListener.onBindClick(ThirdPlatform.SINA);
                }
            } else if (id == R.id.wexin_bind_ly) {
                if (thirdPartClickListener != null) {
                    thirdPartClickListener.onBindClick(ThirdPlatform.WECHAT);
                }
            }
        }
    };

    public ThirdAccountBindView(Context context) {
        this(context, null);
    }

    public ThirdAccountBindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdAccountBindView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here. The layout is inflated into this view (attachToRoot
     * true) before initViews runs, which it must be because initViews looks up those children and
     * attaches clicks to them.
     */
    public ThirdAccountBindView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.third_account_bind_view_layout, this, true);
        initViews();
    }

    public final void initViews() {

        weixinBindLayout = findViewById(R.id.wexin_bind_ly);
        qqBindLayout = findViewById(R.id.qq_bind_ly);
        sinaBindLayout = findViewById(R.id.sina_bind_ly);

        weixinBindState = findViewById(R.id.weixin_bind_state);
        qqBindState = findViewById(R.id.qq_bind_state);
        sinaBindState = findViewById(R.id.sina_bind_state);

        weixinBindLayout.setOnClickListener(clickListener);
        qqBindLayout.setOnClickListener(clickListener);
        sinaBindLayout.setOnClickListener(clickListener);
    }

    /**
     * accountType picks the row: 2 is the weixin row, 4 the QQ row and 5 the Sina row. A null bean
     * or any other type changes nothing. A flag of 1 shows bean.account, and any other flag shows
     * LanguageUtil's text for "unbound". For example, type 4 with flag 0 sets the QQ state to the
     * unbound text.
     */
    public void updateAccountState(AccountBean bean) {
        if (bean == null) {
            return;
        }

        switch (bean.accountType) {
            case 2: {
                if (weixinBindState != null) {
                    weixinBindState.setText(bean.flag == 1 ? bean.account : LanguageUtil.getString("unbound", R.string.unbound));
                }
                break;
            }
            case 4: {
                if (qqBindState != null) {
                    qqBindState.setText(bean.flag == 1 ? bean.account : LanguageUtil.getString("unbound", R.string.unbound));
                }
                break;
            }
            case 5: {
                if (sinaBindState != null) {
                    sinaBindState.setText(bean.flag == 1 ? bean.account : LanguageUtil.getString("unbound", R.string.unbound));
                }
                break;
            }
        }

    }

    public void setThirdPartClickListener(ThirdPartyClickListener listener) {
        this.thirdPartClickListener = listener;
    }

    /**
     * Receives the platform of the row that was tapped.
     */
    public interface ThirdPartyClickListener {
        void onBindClick(ThirdPlatform thirdBindType);
    }
}
