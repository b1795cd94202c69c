/*
 * Concrete context in which each ${name} formula is replaced by the referenced item's value, read
 * through the resolver when one is set; create makes every navigated context an instance of this
 * class.
 */
package org.jboss.system.reg.local;

import org.jboss.system.reg.Registry;
import org.jboss.system.reg.RegistryContext;
import org.jboss.system.reg.RegistryException;

public class LocalRegistryCtx2 extends LocalRegistryCtx {
    
    
    public LocalRegistryCtx2() {
        super();
    }
    
    public LocalRegistryCtx2(RegistryContext link, RegistryContext resolver) {
        super(link,resolver);
    }
    
    /**
     * Private, so contexts on an arbitrary node are made only through create during navigation.
     */
    private LocalRegistryCtx2(Registry server, RegistryContext link, RegistryContext resolver) {
        super(server,link,resolver);
    }

    
    protected LocalRegistryCtx create(Registry server, RegistryContext link, RegistryContext resolver) {
        return new LocalRegistryCtx2(server, link, resolver);
    }
    
   
    /**
     * A ${name} formula is replaced by the value of the item name, read through
     * lookupReferenceValue.
     */
    protected String resolveToken(String str) throws RegistryException {
        return super.lookupReferenceValue(str);
    }
    
    
}
