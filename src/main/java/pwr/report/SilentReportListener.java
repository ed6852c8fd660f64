/*
 * Listener for reportToSdk calls that need no success handling: onNext does nothing.
 */
package pwr.report;

import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;

public final class SilentReportListener extends BaseHttpListener<BaseHttpResult> {
    @Override
    public void onNext(BaseHttpResult baseHttpResult) {
    }
}
