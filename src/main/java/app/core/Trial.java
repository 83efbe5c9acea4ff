package app.core;

import java.io.Serializable;

/** A service's trial record; a {@code Service} carries it (and its parcel keeps it). */
public class Trial implements Serializable {
}
