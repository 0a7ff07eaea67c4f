package org.mivalin.node.pogamut;

/**
 * All potentially long-running tasks should implement this interface to enable proper
 * lag handling by a shared {@link NodesHerder} instance.
 */
public interface HerdedTask {
  /**
   * Pause this task.
   */
  void pause();

  /**
   * Resume this task.
   */
  void resume();

  /**
   * Cancel this task if it was paused, or ensure it cannot be resumed if it's running.
   */
  void cancel();

  /**
   * Notify this task that a {@link NodesHerder} is watching (or "herding") it.
   * @param nodesHerder the {@link NodesHerder} to notify in case of lagging nodes.
   */
  void setNodesHerder(final NodesHerder nodesHerder);
}
