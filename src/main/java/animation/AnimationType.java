package animation;

/** How a screen comes in. */
public enum AnimationType { DEFAULT }
