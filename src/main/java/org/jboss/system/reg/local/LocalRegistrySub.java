/*
 * Non-root node of a registry tree that holds its own name and its parent; its path and its root
 * are found by walking up the parent chain.
 */
package org.jboss.system.reg.local;

import java.io.Serializable;

import org.jboss.system.reg.NullException;
import org.jboss.system.reg.Registry;
import org.jboss.system.reg.RegistryException;

/**
 * istanza di un Registro che rappresenta un generico
 * elemento SubRegistry dell'albero di registri
 *
 */
public class LocalRegistrySub extends LocalRegistry implements Serializable {

	
	private static final long serialVersionUID = 1L;
	
	private String name = "";
	private LocalRegistry parent = null;
	
	/**
	 * The name must pass isNameValid and the parent must be non-null; the name is checked first.
	 */
	public LocalRegistrySub(String name, LocalRegistry parent) throws RegistryException {
		if (!isNameValid(name)) {
		    throw new RegistryException(INVALID_NAME + name, new Exception());
        }
				    
		this.name = name;
		if (parent == null) {
            throw new RegistryException(INVALID_PARENT + "null", new Exception());
        }
				    
		this.parent = parent;
	}
	
	/**
	 * Built recursively with a trailing slash, e.g. "/" + "a/" + "b/" gives "/a/b/", the form
	 * LocalRegistryCtx appends item names to.
	 */
	public String getAbsolutePathName() {
		return parent.getAbsolutePathName() + name + "/";
	}
	
	public String getName() {
		return name;
	}
		
	public Registry getParent() throws NullException {
		return parent;
	}
	
	public Registry getRoot() {
		return parent.getRoot();
	}

	protected LocalRegistry createSubRegistry(String name, LocalRegistry parent) throws RegistryException {
		return new LocalRegistrySub(name, parent);
	}
	
}
