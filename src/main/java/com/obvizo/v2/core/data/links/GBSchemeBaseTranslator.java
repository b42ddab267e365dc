package com.obvizo.v2.core.data.links;

/**
 * Base of the translators that turn a link met in or out of the app into a GBLinkScheme.
 */
public abstract class GBSchemeBaseTranslator {
}
