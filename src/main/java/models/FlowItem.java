package models;

/** One row of a smart flow. */
public abstract class FlowItem {
}
