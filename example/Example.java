import java.io.File;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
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
    Arrays.sort(logs);
    System.out.println("log files: " + Arrays.asList(logs));

    // Registry: ${path} references and $[...] formulas.
    RegistryContext reg = new LocalRegistryCtx3(new LocalRegistryRt(), null, null);
    reg.createRegistryItem("server/host", "localhost");
    reg.createRegistryItem("server/basePort", "8000");
    reg.createRegistryItem("server/http/port", "$[${/server/basePort}+80]");
    reg.createRegistryItem("server/http/url", "http://${/server/host}:${port}/");
    System.out.println("server/http/port = " + reg.getRegistryItem("server/http/port"));
    System.out.println("server/http/url = " + reg.getRegistryItem("server/http/url"));
    System.out.println("raw server/http/url = " + reg.getRegistryItemRaw("server/http/url"));

    // Cache: byte items by path.
    CacheContext cache = new LocalCacheContextImpl(new LocalCache());
    cache.createCacheItem("sessions/alice/token", "secret".getBytes("UTF-8"));
    System.out.println("sessions/alice/token = "
        + new String(cache.getCacheItem("sessions/alice/token"), "UTF-8"));
  }
}
