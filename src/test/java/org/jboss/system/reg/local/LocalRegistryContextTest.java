/*
 * Checks the local registry tree. Items are stored under slash paths, and on read ${...}
 * references are expanded: relative ones against the item's own context and absolute ones from the
 * root, with inner references first. The raw form keeps the text as stored. Removal prunes emptied
 * contexts, and a context built over another one looks references up through it.
 */
package org.jboss.system.reg.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.jboss.system.reg.RegistryContext;
import org.jboss.system.reg.RegistryException;
import org.junit.Test;

public class LocalRegistryContextTest {

	@Test
	public void itemsAreCreatedAndReadByPath() throws RegistryException {
		RegistryContext root = new LocalRegistryContext(new LocalRegistryCm());
		root.createRegistryItem("server/http/port", "8080");
		assertEquals("8080", root.getRegistryItem("server/http/port"));
		RegistryContext http = root.getRegistryContext("server/http");
		assertEquals("8080", http.getRegistryItem("port"));
		// A leading slash makes the path absolute, so it resolves from the root even when asked of
		// the http context.
		assertEquals("8080", http.getRegistryItem("/server/http/port"));
		assertEquals(Arrays.asList("port"), Arrays.asList(http.listRegistryItemNames()));
		assertEquals(Arrays.asList("http"), Arrays.asList(root.getRegistryContext("server").listSubRegistryContextNames()));
	}

	@Test
	public void referencesResolveRelativeAbsoluteAndNested() throws RegistryException {
		RegistryContext root = new LocalRegistryContext(new LocalRegistryCm());
		root.createRegistryItem("host", "example.org");
		root.createRegistryItem("env", "Prod");
		root.createRegistryItem("dbProd", "db1");
		root.createRegistryItem("web/port", "80");
		root.createRegistryItem("web/url", "http://${/host}:${port}/${/db${/env}}");
		// ${/host} gives example.org from the root, and ${port} resolves in web's own context to
		// 80. In ${/db${/env}} the inner part goes first: /env gives Prod, which makes /dbProd and
		// then db1.
		assertEquals("http://example.org:80/db1", root.getRegistryItem("web/url"));
		assertEquals("http://${/host}:${port}/${/db${/env}}", root.getRegistryItemRaw("web/url"));
		// Called on the root, a relative ${host} resolves in the root context.
		assertEquals("example.org!", root.resolveString("${host}!"));
	}

	@Test
	public void removePrunesEmptiedRegistries() throws RegistryException {
		RegistryContext root = new LocalRegistryContext(new LocalRegistryCm());
		root.createRegistryItem("a/b/x", "1");
		root.createRegistryItem("a/y", "2");
		// b is removed once x is gone, but a stays because it still holds y.
		assertEquals("1", root.removeRegistryItem("a/b/x"));
		assertEquals(Arrays.asList("y"), Arrays.asList(root.getRegistryContext("a").listRegistryItemNames()));
		assertEquals(0, root.getRegistryContext("a").listSubRegistryContextNames().length);
		assertEquals("2", root.removeRegistryItem("/a/y"));
		// Removing a's last item removes a too.
		assertEquals(0, root.listSubRegistryContextNames().length);
	}

	@Test
	public void missingItemAndUnclosedReferenceFail() throws RegistryException {
		RegistryContext root = new LocalRegistryContext(new LocalRegistryCm());
		// An unclosed reference can be stored; it fails only when the item is read.
		root.createRegistryItem("bad", "${host");
		try {
			root.getRegistryItem("no/such/item");
			fail();
		} catch(RegistryException expected) {}
		try {
			root.getRegistryItem("bad");
			fail();
		} catch(RegistryException expected) {}
	}

	@Test
	public void referencesAreReadThroughTheLink() throws RegistryException {
		RegistryContext shared = new LocalRegistryContext(new LocalRegistryCm());
		shared.createRegistryItem("conf/name", "linked");
		RegistryContext ctx = new LocalRegistryContext(shared);
		// The item is created in ctx's own store, while the ${name} reference in it is looked up
		// in shared.
		ctx.createRegistryItem("conf/greeting", "hello ${name}");
		assertEquals("hello linked", ctx.getRegistryItem("conf/greeting"));
		// ctx's conf lists just one item, so greeting is kept apart from shared's conf/name even
		// though the reference reads through to it.
		assertTrue(ctx.getRegistryContext("conf").listRegistryItemNames().length == 1);
	}
}
