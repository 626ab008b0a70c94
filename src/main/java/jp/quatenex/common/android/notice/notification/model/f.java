package jp.quatenex.common.android.notice.notification.model;

/**
 * The notice types under the facade's short name, for the showing option (g.i).
 */
public final class f {
    public static final NoticeType page = NoticeType.page;
    public static final NoticeType banner = NoticeType.banner;
    public static final NoticeType system = NoticeType.system;
    public static final NoticeType update = NoticeType.update;
    public static final NoticeType forceupdate = NoticeType.forceupdate;
    public static final NoticeType maintenance = NoticeType.maintenance;
    public static final NoticeType undefined = NoticeType.undefined;
}
