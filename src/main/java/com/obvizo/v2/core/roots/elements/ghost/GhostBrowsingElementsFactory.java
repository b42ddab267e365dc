/*
 * Elements factory that passes no browsing mode to its base and whose JSON parsing returns no
 * element for any node.
 */
package com.obvizo.v2.core.roots.elements.ghost;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class GhostBrowsingElementsFactory extends AbsElementsFactory {
    /**
     * Protected, so only subclasses or classes in the same package can create one.
     */
    protected GhostBrowsingElementsFactory() {
        super(null);
    }

    @Override
    protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType type, String id) {
        return null;
    }
}
