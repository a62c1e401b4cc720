package yo.skyeraser.model;

/**
 * Runnable whose equality and hash come from its tag when the tag is non-null, so queued tasks
 * with the same tag count as duplicates. With a null tag it falls back to identity.
 */
public abstract class TaggedTask implements Runnable {
  private final String tag;

  @Override public int hashCode() {
    return tag == null ? super.hashCode() : tag.hashCode();
  }

  @Override public boolean equals(Object o) {
    return tag == null ? super.equals(o) : o instanceof TaggedTask
        && tag.equals(((TaggedTask) o).tag);
  }

  public TaggedTask(String tag) {
    this.tag = tag;
  }

  @Override public String toString() {
    return "[" + TaggedTask.class.getSimpleName() + " tag: " + tag + "]";
  }
}
