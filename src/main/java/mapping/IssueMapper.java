package mapping;

/** Turns the server's issue replies into issues; the payment dialog's access check needs no more of it. */
public class IssueMapper {
}
