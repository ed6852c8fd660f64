// Stand-in for the zxing scanner library (com.yzq.zxinglibrary) ZxingConfig: the scanner's options.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * The library's class also has getters and more options.
 */
public class ZxingConfig implements Serializable {
    private boolean playBeep = true;
    private boolean shake = true;
    private boolean showbottomLayout = true;

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setShowbottomLayout(boolean showbottomLayout) {
        this.showbottomLayout = showbottomLayout;
    }
}
