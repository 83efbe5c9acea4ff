package data;

/** An issue to load and the repository that loads it. */
public class IssueLoader {
    /**
     * Neither is checked for null here.
     */
    public final IssueRepository repository;
    public final IssueRepository.Request request;

    public IssueLoader(IssueRepository repository, IssueRepository.Request request) {
        this.repository = repository;
        this.request = request;
    }
}
