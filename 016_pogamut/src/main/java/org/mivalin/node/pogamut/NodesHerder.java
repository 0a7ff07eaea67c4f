package org.mivalin.node.pogamut;

/**
 * Watches {@link HerdedTask} instances and gets notified when they start or lag.
 */
public interface NodesHerder {
  /**
   * Notify this <code>NodesHerder</code> that a HerdedTask has started execution.
   * @param taskExecutor a <code>HerdedTask</code> instance.
   */
  void notifyTaskStarted(final HerdedTask taskExecutor);

  /**
   * Notify this <code>NodesHerder</code> that a HerdedTask has become too old.
   * @param taskExecutor a <code>HerdedTask</code> instance.
   */
  void notifyLag(final HerdedTask taskExecutor);
}
