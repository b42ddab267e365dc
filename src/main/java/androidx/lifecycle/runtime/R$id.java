package androidx.lifecycle.runtime;

/**
 * Id used as a view tag key for the lifecycle owner of a view tree.
 */
public final class R$id
{
  public static final int view_tree_lifecycle_owner = 2131232650;
}
