"""Makes the app's R inner classes non-final and writes an R class for every library package with a
non-empty R.txt and every own package whose code imports an R: each inner class extends the app's,
so its static fields resolve through the superclass."""
import os, re, sys, glob

tools, out, *srcs = sys.argv[1:]
app = 'kr.co.belrato.waug'
rpath = os.path.join(out, *app.split('.'), 'R.java')
text = open(rpath).read()
text = text.replace('public static final class', 'public static class')
open(rpath, 'w').write(text)
types = re.findall(r'public static class (\w+) \{', text)

packages = set()
for d in glob.glob(os.path.join(tools, 'aar', '*')):
    rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and os.path.exists(man):
        m = re.search(r'package="([^"]+)"', open(man).read())
        if m: packages.add(m.group(1))
imp = re.compile(r'^import ([\w.]+)\.R(?: as \w+)?;?$', re.M)
use = re.compile(r'(?<![\w.])R\.(?:' + '|'.join(types) + r')\.')
pkg = re.compile(r'^package ([\w.]+)', re.M)
qual = re.compile(r'(?<![\w.])([a-z]\w*(?:\.[a-z]\w*)*)\.R\.(?:' + '|'.join(types) + r')\.')
for src in srcs:
    for d, _, files in os.walk(src):
        for f in files:
            if f.endswith(('.kt', '.java')):
                s = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
                found = imp.findall(s)
                packages.update(found)
                # fully qualified uses: pkg.R.string.name
                packages.update(p for p in qual.findall(s) if p != 'android')
                # a package whose code names R without importing one gets its own
                if not found and use.search(s) and pkg.search(s):
                    packages.add(pkg.search(s).group(1))
packages.discard(app)
for p in sorted(packages):
    body = ''.join(f'  public static final class {t} extends {app}.R.{t} {{}}\n' for t in types)
    path = os.path.join(out, *p.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'package {p};\n\npublic final class R {{\n{body}}}\n')
