package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * <pre>
 * 自定义的开关控件
 * </pre>
 */
public class CheckBoxViewButton extends Switch implements View.OnClickListener {

    // 上下文环境
    public Context context;
    // 监听器类
    OnToggleListener listener;
    // 网络监测是否被激活
    boolean netCheckEnabled = true;

    /**
     * Receives the view id and the state after the toggle.
     */
    public interface OnToggleListener {
        /**
         * 点击切换开关
         * @param id        切换按钮的id号
         * @param c_result  是否选中
         */
        void onToggle(int id, boolean c_result);
    }

    /**
     * 构造器一
     * @param context           上下文环境
     * @param attrs             属性集合
     */
    public CheckBoxViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The click listener is installed here, so a later setOnClickListener call replaces it and
        // no onToggle reaches the listener.
        setupClick(attrs);
    }

    /**
     * 构造器二
     * @param context           上下文环境
     * @param attrs             属性集合
     * @param defStyle          style标签用于描述view的一些外观和显示的属性。
     */
    public CheckBoxViewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupClick(attrs);
    }

    /**
     * 设置按钮的点击监听
     * @param attrs   属性集合（未使用）
     */
    public void setupClick(AttributeSet attrs) {
        // 设置按钮的点击事件
        setOnClickListener(this);
    }

    /**
     * 检测当前点击的按钮是否被选中
     * @return 如果被选中则返回true否则返回false
     */
    @Override
    public boolean isChecked() {
        // Plain pass-through to Switch.
        return super.isChecked();
    }

    /**
     * 设置按钮的点击结果
     * @param check 设置按钮是否被选择
     */
    @Override
    public void setChecked(boolean check) {
        super.setChecked(check);
    }

    /**
     * 切换按钮的点击事件
     * 1、启用网络检测且当前网络不可用时，弹出网络错误提示
     * 2、否则通知监听器
     * @param view  当前所点击的按钮
     */
    @Override
    public void onClick(View view) {
        // 网络是否可用
        if (!AppUtils.isNetworkConnected(context) && netCheckEnabled) {
            // By the time onClick runs, Switch has already flipped its state. In this branch it
            // is flipped back, and the listener is not told.
            setChecked(!isChecked());
            ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
        } else {
            // With no listener, the toggle still happens but nobody is notified.
            if (listener != null) {
                // 响应监听器
                listener.onToggle(view.getId(), this.isChecked());
            }
        }
    }

}
