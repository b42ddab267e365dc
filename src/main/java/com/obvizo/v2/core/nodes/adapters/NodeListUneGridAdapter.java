package com.obvizo.v2.core.nodes.adapters;

/**
 * The node screens' tiles report their taps through its listener.
 */
public class NodeListUneGridAdapter {

    /**
     * Told of the tile tapped: the section it opens.
     */
    public interface NodeGridUneListener {
        void onNodeClicked(String targetSectionId);
    }
}
