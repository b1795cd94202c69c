/*
 * Root node of a registry tree: its absolute path is "/", its name is empty, it is its own root,
 * and its children are LocalRegistrySub nodes.
 */
package org.jboss.system.reg.local;

import java.io.Serializable;

import org.jboss.system.reg.NullException;
import org.jboss.system.reg.Registry;
import org.jboss.system.reg.RegistryException;

/**
 * istanza di un Registro che rappresenta la root dell'albero dei
 * registri
 *
 */
public class LocalRegistryRt extends LocalRegistry implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String getAbsolutePathName() {
		return "/";
	}
	
	public String getName() {
		return "";
	}
		
	/**
	 * Throwing here is how callers detect the root and stop climbing.
	 */
	public Registry getParent() throws NullException {
		throw new NullException("this is root", new Exception());
	}
	
	public Registry getRoot() {
		return this;
	}
	
	protected LocalRegistry createSubRegistry(String name, LocalRegistry parent) throws RegistryException {
		return new LocalRegistrySub(name, parent);
	}
	
	
}
