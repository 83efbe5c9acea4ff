package downloads;

/** An issue download; its status changes are announced as ItemStatusEvents. */
public class DownloadItem {
}
