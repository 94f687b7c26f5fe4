/*
 * Callback for an evaluation button click, receiving the button.
 */
package com.torvaren.fscx.component;

import android.widget.Button;

/**
 * 评价按钮监听事件
 */
public interface PingJiaListener {
    public void pingjiaClicked(Button b);
}
