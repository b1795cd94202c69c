/*
 * Walks through five parts of the library in turn, each standing alone: log4j logging set up from
 * a properties file, a registry of path items whose values can refer to other items, a byte cache
 * keyed by path, a deploy-set tree driven by a controller, and a search engine over URLs it is
 * told of. Each step prints what it reads back to standard output, so one run shows every result.
 */
import java.io.File;
import java.net.URL;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jboss.deployment.api.RwDeploySet;
import org.jboss.deployment.api.RwSearchEngine;
import org.jboss.deployment.ctrl.LocalDeployController;
import org.jboss.deployment.ctrl.MainDeployWrapper;
import org.jboss.deployment.local.LocalSetFactory;
import org.jboss.system.cache.CacheContext;
import org.jboss.system.cache.local.LocalCache;
import org.jboss.system.cache.local.LocalCacheContextImpl;
import org.jboss.system.reg.RegistryContext;
import org.jboss.system.reg.local.LocalRegistryCtx3;
import org.jboss.system.reg.local.LocalRegistryRt;

/**
 * Shows a caller how to use the library. Run from the project root, see README.md.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    // Logging: a rolling, time-stamped file appender under target/example-logs.
    PropertyConfigurator.configure("example/log4j.properties");
    Logger log = Logger.getLogger(Example.class);
    for (int i = 1; i <= 8; i++) {
      log.info("example line " + i);
      Thread.sleep(2); // file names carry milliseconds
    }
    String[] logs = new File("target/example-logs").list();
    // File.list gives names in no guaranteed order, so they are sorted to keep the printed list
    // the same from run to run.
    Arrays.sort(logs);
    System.out.println("log files: " + Arrays.asList(logs));

    // Registry: ${path} references and $[...] formulas.
    RegistryContext reg = new LocalRegistryCtx3(new LocalRegistryRt(), null, null);
    reg.createRegistryItem("server/host", "localhost");
    reg.createRegistryItem("server/basePort", "8000");
    // A ${...} reference sits inside a $[...] formula, so the port is derived from basePort rather
    // than stored as a number.
    reg.createRegistryItem("server/http/port", "$[${/server/basePort}+80]");
    // This value mixes an absolute reference, /server/host, with ${port}, which has no leading
    // slash.
    reg.createRegistryItem("server/http/url", "http://${/server/host}:${port}/");
    System.out.println("server/http/port = " + reg.getRegistryItem("server/http/port"));
    System.out.println("server/http/url = " + reg.getRegistryItem("server/http/url"));
    // Printed after the resolved read so the stored text and its resolved form appear side by
    // side.
    System.out.println("raw server/http/url = " + reg.getRegistryItemRaw("server/http/url"));

    // Cache: byte items by path.
    CacheContext cache = new LocalCacheContextImpl(new LocalCache());
    cache.createCacheItem("sessions/alice/token", "secret".getBytes("UTF-8"));
    // Encoding and decoding both use UTF-8, so the round trip itself changes no characters.
    System.out.println("sessions/alice/token = "
        + new String(cache.getCacheItem("sessions/alice/token"), "UTF-8"));

    // Deployment: web links to any ear 1.x, so ear deploys first though web was created first.
    LocalSetFactory factory = new LocalSetFactory();
    RwDeploySet root = factory.createDeploySet("1.0");
    RwDeploySet web = root.createSubDeploySet("web", "2.0");
    // Helper.match("1.*", "1.5") is true: '1' and '.' match in turn, then '*' takes the remaining
    // "5", so ear's second name meets this link.
    web.addLinkRef("/ear", "1.*");
    web.createDeployUnit("web.war").setUrl(new URL("file:/srv/apps/web.war"));
    RwDeploySet ear = root.createSubDeploySet("ear", "1.5");
    ear.createDeployUnit("core.jar").setUrl(new URL("file:/srv/apps/core.jar"));
    LocalDeployController controller = new LocalDeployController(root, new MainDeployWrapper());
    controller.start();
    // The root has no units, so this is true only when both web and ear report their whole trees
    // deployed.
    System.out.println("tree deployed: " + root.isTreeDeployed());
    controller.stop();
    // True only when no set in the tree, root included, has its node flag set or any deployed
    // unit.
    System.out.println("tree undeployed: " + root.isTreeUndeployed());

    // Search: elements named util.jar under lib/, at any depth, except under lib/old/.
    RwSearchEngine libs = factory.createSearchEngineSet().createSearchEngine("libs");
    // true lets elements in sub-folders of lib/ count, not only those directly inside it.
    libs.setSearchUrl(new URL("file:/srv/lib/"), true);
    libs.addExcludeUrl(new URL("file:/srv/lib/old/"));
    libs.elementAdded(new URL("file:/srv/lib/util.jar"));
    libs.elementAdded(new URL("file:/srv/lib/ext/util.jar"));
    libs.elementAdded(new URL("file:/srv/lib/old/util.jar"));
    // search compares string forms against "file:/srv/lib/": util.jar leaves rest "util.jar", and
    // ext/util.jar leaves rest "ext/util.jar" with last segment util.jar, while old/util.jar
    // starts with the excluded "file:/srv/lib/old/" and is dropped, so two URLs print in the order
    // added.
    System.out.println("search util.jar: " + Arrays.asList(libs.search("util.jar")));
  }
}
