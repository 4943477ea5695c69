/*
 * Stores distinct Ints in an unbalanced binary search tree hanging from the private root. add and
 * remove walk down from root, keeping smaller values in left subtrees and larger ones in right
 * subtrees, and get, contains, min and max rely on that ordering. get reads the values in
 * ascending order without a stack by temporarily rewiring right links, so the tree must not be
 * changed while it runs.
 */
package services.iabtcf.core.model

import kotlinx.serialization.Serializable

@Serializable
internal class BinarySearchTree {

    private var root: TreeNode? = null

    val isEmpty get() = root == null

    fun add(value: Int) {
        val node = TreeNode(value, null, null)
        if (isEmpty) {
            root = node
        }
        else {
            var current = root ?: throw NullPointerException()

            while (true) {
                if (value < current.value) {
                    if (current.left == null) {
                        current.left = node
                        break
                    }
                    else {
                        current = current.left!!
                    }
                }
                else if (value <= current.value) {
                    break
                }
                else {
                    // value > current.value
                    if (current.right == null) {
                        current.right = node
                        break
                    }
                    else {
                        current = current.right!!
                    }

                }
            }
        }
    }

    /**
     * Uses a Morris in-order traversal and returns the values ascending. For the tree 2(1,3), at 2
     * the predecessor 1 gets right=2 and the walk goes left. 1 is emitted and the thread leads
     * back to 2. That thread is then cleared, 2 is emitted and 3 follows, giving [1, 2, 3].
     */
    fun get(): List<Int> {
        val out = mutableListOf<Int>()
        var current = root

        while (current != null) {
            if (current.left == null) {
                out.add(current.value)
                current = current.right
            }
            else {
                var pre = current.left

                // Finds the rightmost node of the left subtree, which is current's in-order
                // predecessor, stopping early if its right link already points back at current
                // from an earlier pass.
                while (pre?.right != null && pre.right != current) {
                    pre = pre.right
                }
                // Second visit: the left subtree is done, so the thread is removed to restore the
                // tree before current is emitted.
                if (pre?.right == current) {
                    pre?.right = null
                    out.add(current.value)
                    current = current.right
                } else {
                    // First visit: the predecessor is linked back to current so the walk can
                    // return here after the left subtree.
                    pre?.right = current
                    current = current.left
                }
            }
        }

        return out
    }

    operator fun contains(value: Int): Boolean {
        var current = root
        while (current != null) {
            if (current.value == value) {
                return true
            } else if (value > current.value) {
                current = current.right
            } else if (value < current.value) {
                current = current.left
            }
        }
        return false
    }

    /**
     * Follows left links from the given node; starting from null, as in an empty tree, gives null.
     */
    fun min(current: TreeNode? = root): Int? {
        var node = current
        var min: Int? = null
        while (node != null) {
            if (node.left != null) {
                node = node.left
            } else {
                min = node.value
                node = null
            }
        }
        return min
    }

    /**
     * Follows right links from the given node; starting from null gives null.
     */
    fun max(current: TreeNode? = root): Int? {
        var node = current
        var max: Int? = null
        while (node != null) {
            if (node.right != null) {
                node = node.right
            } else {
                max = node.value
                node = null
            }
        }
        return max
    }

    /**
     * Removes at most one node equal to value, searching from current. prev and direction record
     * which link of the parent points at node so that link can be rewired. A value not in the tree
     * leaves it unchanged.
     */
    fun remove(value: Int, current: TreeNode? = root) {
        var node = current
        var prev: TreeNode? = null
        var direction = "left"
        while (node != null) {
            if (value < node.value) {
                prev = node
                direction = "left"
                node = node.left
            } else if (value <= node.value) {
                // A leaf is unlinked from its parent; with no parent it was the root, so the tree
                // becomes empty.
                if (node.left == null && node.right == null) {
                    if (prev != null) {
                        when (direction) {
                            "left" -> prev.left = null
                            "right" -> prev.right = null
                        }
                    } else {
                        // if no prev this is the root
                        root = null
                    }
                } else if (node.left == null) {
                    if (prev != null) {
                        when (direction) {
                            "left" -> prev.left = node.right
                            "right" -> prev.right = node.right
                        }
                    } else {
                        root = node.right
                    }
                } else if (node.right == null) {
                    if (prev != null) {
                        when (direction) {
                            "left" -> prev.left = node.left
                            "right" -> prev.right = node.left
                        }
                    } else {
                        root = node.left
                    }
                } else {
                    // Two children: the node takes the smallest value of its right subtree, which
                    // is larger than every left value and no larger than the rest of the right
                    // side. For 5(3,8(7)), removing 5 copies 7 into the node and deletes 7 from
                    // under 8.
                    val newNodeValue = min(node.right)
                    if (newNodeValue == null) throw NullPointerException()
                    val right = node.right!!
                    // the successor is the right child itself: unlink it here instead of touching the root
                    if (right.left == null) {
                        node.right = right.right
                    } else {
                        // Here the successor lies in right's left subtree, so the recursive search
                        // steps left at least once and prev is set before the match.
                        remove(newNodeValue, right)
                    }
                    node.value = newNodeValue
                }
                // Ends the loop after a single removal.
                node = null
            } else {
                prev = node
                direction = "right"
                node = node.right
            }
        }
    }
}
