/*
 * An Rx Function that passes each reply string to the repository's parseStatus and emits the
 * result, keeping no state of its own.
 */
package mappers;

import io.reactivex.functions.Function;
import payments.PaymentRepository;

/** The status of an update-credit-card reply. */
public class UpdateResponseMapper implements Function<String, String> {
    private final PaymentRepository repository;

    public UpdateResponseMapper(PaymentRepository repository) {
        this.repository = repository;
    }

    @Override
    public String apply(String reply) {
        return repository.parseStatus(reply);
    }
}
