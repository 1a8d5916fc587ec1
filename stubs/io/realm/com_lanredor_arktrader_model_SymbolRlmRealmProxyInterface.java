// Stands in for the interface that Realm Java's annotation processor generates for SymbolRlm (see Realm.java): the
// accessors SymbolRlm implements; nothing calls them through this interface.
package io.realm;

/**
 * Unlike the generated interface, declares no accessors.
 */
public interface com_lanredor_arktrader_model_SymbolRlmRealmProxyInterface {
}
