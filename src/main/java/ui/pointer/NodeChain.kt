/*
 * Keeps a list of chain nodes and passes each pointer operation on to all of them in list order.
 * Where a Boolean comes back, the results of all nodes are ORed together. update then prunes nodes
 * whose state reports detached. removeNodesOfType walks nested chains depth-first using a reusable
 * stack field.
 */
package ui.pointer

import androidx.collection.LongSparseArray
import androidx.collection.MutableObjectList
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates

internal open class NodeChain {
    val nodes = MutableVector<ChainNode>(16)
    private val nodeStack = MutableObjectList<NodeChain>(10)

    open fun update(pointerHandler: PointerInputFilter): Boolean {
        var didAdd = false
        nodes.forEach { node ->
            val didTypeMatch = node.update(pointerHandler)
            // The node's update runs before the OR, so every node is updated even after one has
            // returned true.
            didAdd = didAdd || didTypeMatch
        }

        removeDetachedNodes(pointerHandler)
        return didAdd
    }

    open fun interceptHitTest(
        pointerPosition: LongSparseArray<*>,
        result: LayoutCoordinates,
        pointerInputFilter: PointerInputFilter,
        isTouchEvent: Boolean
    ): Boolean {
        var noNodeIntercepted = false
        nodes.forEach { node ->
            val didAdd = node.interceptHitTest(
                pointerPosition,
                result,
                pointerInputFilter,
                isTouchEvent
            )
            noNodeIntercepted = noNodeIntercepted || didAdd
        }
        return noNodeIntercepted
    }

    open fun hitTest(
        pointerPosition: LongSparseArray<*>,
        result: LayoutCoordinates,
        pointerInputFilter: PointerInputFilter,
        isTouchEvent: Boolean
    ): Boolean {
        var noNodeHit = false
        nodes.forEach { node ->
            val didHit = node.hitTest(
                pointerPosition,
                result,
                pointerInputFilter,
                isTouchEvent
            )
            noNodeHit = noNodeHit || didHit
        }
        return noNodeHit
    }

    open fun dispatchPointerEvent(
        pointerId: Long,
        hitNodes: MutableObjectList<ChainNode>
    ) {
        nodes.forEach {
            it.dispatchPointerEvent(pointerId, hitNodes)
        }
    }

    open fun removeDetachedNodes(pointerInputFilter: PointerInputFilter) {
        // Walks from the last index down, so removeAt only shifts nodes already checked; with five
        // nodes and index 2 detached, indices 4 and 3 are done before 2 is removed.
        for (index in nodes.size - 1 downTo 0) {
            val node = nodes[index]
            if (node.state.isDetached) {
                nodes.removeAt(index)
            }
        }
    }

    open fun detach() {
        nodes.forEach { node ->
            node.detach()
        }
    }

    fun clear() {
        nodes.clear()
    }

    /**
     * Walks this chain and every nested chain, removing and detaching each node whose type matches.
     */
    open fun removeNodesOfType(type: Modifier.Node) {
        nodeStack.clear()
        nodeStack.add(this)

        while (nodeStack.isNotEmpty()) {
            // Pops the chain pushed most recently, which makes the walk depth-first; it starts
            // with only this chain.
            val queueChain = nodeStack.removeAt(nodeStack.size - 1)

            var i = 0
            while (i < queueChain.nodes.size) {
                val currentChainNode = queueChain.nodes[i]
                if (currentChainNode.type == type) {
                    // removing the node
                    queueChain.nodes.remove(currentChainNode)

                    // detaching the node
                    currentChainNode.detach()
                } else {
                    // Non-matching nodes stay in place and are pushed so their own nodes get
                    // searched. i advances only here, because remove shifts the next node into
                    // slot i: removing at i = 1 of three nodes leaves the former third at index 1
                    // to check next.
                    nodeStack.add(currentChainNode)
                    i++
                }
            }
        }
    }
}
