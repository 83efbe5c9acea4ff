package repository;

import com.evsanor.pressreader.android.core.Service;

import java.util.Date;

import datasource.IssuesDataSource;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import mapping.IssueInfoMapper;
import mapping.IssueMapper;

/** Issues and the account's access to them. */
public class IssuesRepository {
    public final IssuesDataSource dataSource;
    public final IssueMapper issueMapper;
    public final IssueInfoMapper infoMapper;

    public IssuesRepository(IssuesDataSource dataSource, IssueMapper issueMapper, IssueInfoMapper infoMapper) {
        this.dataSource = dataSource;
        this.issueMapper = issueMapper;
        this.infoMapper = infoMapper;
    }

    /** Emits whether the account owns the issue; a refusal arrives as the error. */
    public Observable<Boolean> checkAccess(String cid, Date issueDate, int version, Service service, String bundleId, Boolean refresh) {
        // infoMapper turns the access reply into the owned flag. The request runs on the io
        // scheduler, so callers switch threads before updating views.
        return dataSource.access(cid, issueDate, service).map(infoMapper::owned).toObservable().subscribeOn(Schedulers.io());
    }
}
