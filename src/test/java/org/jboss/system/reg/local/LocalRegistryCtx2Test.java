/*
 * Checks that a LocalRegistryCtx2 keeps its own items but expands references in them against a
 * separate resolver context.
 */
package org.jboss.system.reg.local;

import static org.junit.Assert.assertEquals;

import org.jboss.system.reg.RegistryContext;
import org.jboss.system.reg.RegistryException;
import org.junit.Test;

public class LocalRegistryCtx2Test {

    @Test
    public void ctx2ReadsReferencesThroughItsResolver() throws RegistryException {
        RegistryContext resolver = new LocalRegistryContext(new LocalRegistryCm());
        resolver.createRegistryItem("app/home", "/opt/app");
        RegistryContext ctx = new LocalRegistryCtx2(null, resolver);
        // ${home} is not in ctx. It is read from the resolver's app context, which gives
        // "/opt/app/log".
        ctx.createRegistryItem("app/log", "${home}/log");
        assertEquals("/opt/app/log", ctx.getRegistryItem("app/log"));
    }
}
