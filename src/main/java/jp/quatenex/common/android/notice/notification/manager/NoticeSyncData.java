/*
 * Builds the notice sync request: it adds the locally stored revision from NoticeManager and uses
 * the base class helpers to add timestamp and term parameters from the revision string given to
 * setRevision.
 */
package jp.quatenex.common.android.notice.notification.manager;

import jp.quatenex.common.android.notice.api.BaseRequestData;
import jp.quatenex.common.android.notice.util.RequestParams;

public class NoticeSyncData<UnifiedNoticesData> extends BaseRequestData<UnifiedNoticesData> {

    /**
     * Passed to both helper calls in addParams; it stays null unless setRevision is called before
     * the parameters are built.
     */
    private String revision;

    public void setRevision(String revision) {
        this.revision = revision;
    }

    @Override
    protected void addParams(RequestParams params) {
        super.addParams(params);

        // The stored long is sent as a decimal string, "0" when no revision has been saved.
        params.put("notificationLocalRv", "" + NoticeManager.getLastRevision());
        putTimestampParam(params, revision, "noticeTimestamp");
        putTermParam(params, revision, "noticeNewTerm");
    }
}
