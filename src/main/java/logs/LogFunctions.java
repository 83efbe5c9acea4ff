package logs;

import java.util.List;

import io.reactivex.functions.Function;

/** Rx functions on gathered log lines. */
public enum LogFunctions implements Function<List<String>, String> {
    /** Joins the lines into one text, one line each. */
    LOG_MAPPER;

    @Override
    public String apply(List<String> lines) {
        // No trailing newline; an empty list gives an empty string.
        return String.join("\n", lines);
    }
}
