"""Writes a view-binding class for every layout (inflate/bind/getRoot and a field per id, typed by
its tag or tools:viewBindingType), in each package that the sources import it from and in
kr.co.belrato.waug.databinding."""
import os, re, sys, glob
import xml.etree.ElementTree as ET

res, out, *srcs = sys.argv[1:]
A = '{http://schemas.android.com/apk/res/android}'
T = '{http://schemas.android.com/tools}'
VIEW_PKG = {'View': 'android.view', 'ViewGroup': 'android.view', 'ViewStub': 'android.view',
            'SurfaceView': 'android.view', 'TextureView': 'android.view', 'WebView': 'android.webkit'}

def pascal(name):
    return ''.join(p[:1].upper() + p[1:] for p in name.split('_') if p)

def camel(name):
    p = pascal(name)
    return p[:1].lower() + p[1:]

def view_type(tag, el):
    override = el.get(T + 'viewBindingType')
    if override: tag = override
    if tag in ('view', 'fragment'): tag = el.get('class') or 'View'
    if '.' in tag: return tag if not built_only or available(tag) else 'android.view.View'
    return f"{VIEW_PKG.get(tag, 'android.widget')}.{tag}"

# In the Maven build (BINDINGS_BUILT_ONLY set) a view class of the app's own that isn't built yet
# (its source is in src/main/java but not staged) is typed as android.view.View.
built_only = bool(os.environ.get('BINDINGS_BUILT_ONLY'))

def available(cls):
    rel = cls.replace('.', '/')
    own = any(os.path.exists(os.path.join('src/main/java', rel + e)) for e in ('.kt', '.java'))
    staged = any(os.path.exists(os.path.join('target/staging/java', rel + e)) for e in ('.kt', '.java'))
    return staged or not own

imported = {}
imp = re.compile(r'^import ([\w.]+)\.(\w+Binding)$', re.M)
for src in srcs:
    for d, _, files in os.walk(src):
        for f in files:
            if f.endswith(('.kt', '.java')):
                for p, c in imp.findall(open(os.path.join(d, f), encoding='utf-8', errors='replace').read()):
                    imported.setdefault(c, set()).add(p)

layouts = {}
for path in sorted(glob.glob(os.path.join(res, 'layout*', '*.xml'))):
    layouts.setdefault(os.path.splitext(os.path.basename(path))[0], path)

# a binding that includes another needs that one in its own package too
packages = {pascal(n) + 'Binding': set(imported.get(pascal(n) + 'Binding', set())) | {'kr.co.belrato.waug.databinding'}
            for n in layouts}
includes = {pascal(n) + 'Binding': [pascal(e.get('layout').split('/', 1)[1]) + 'Binding'
                                    for e in ET.parse(p).getroot().iter('include')
                                    if e.get(A + 'id') and e.get('layout', '').startswith('@layout/')]
            for n, p in layouts.items()}
changed = True
while changed:
    changed = False
    for cls, inc in includes.items():
        for i in inc:
            if i in packages and not packages[cls] <= packages[i]:
                packages[i] |= packages[cls]
                changed = True

for name, path in layouts.items():
    cls = pascal(name) + 'Binding'
    root = ET.parse(path).getroot()
    merge = root.tag == 'merge'
    root_type = 'android.view.View' if merge else view_type(root.tag, root)
    fields = []
    for el in root.iter():
        vid = el.get(A + 'id')
        if not vid or not vid.startswith(('@+id/', '@id/')): continue
        ident = vid.split('/', 1)[1]
        if el is root and not merge:
            fields.append((camel(ident), root_type, ident, 'root'))
        elif el.tag == 'include':
            fields.append((camel(ident), pascal(el.get('layout').split('/', 1)[1]) + 'Binding', ident, 'include'))
        else:
            fields.append((camel(ident), view_type(el.tag, el), ident, 'view'))
    seen = set()
    fields = [f for f in fields if not (f[0] in seen or seen.add(f[0]))]
    for pkg in sorted(packages[cls]):
        decl = ''.join(f'  public final {t} {n};\n' for n, t, _, _ in fields)
        assign = ''.join(f'    this.{n} = {n};\n' for n, _, _, _ in fields)
        params = ''.join(f', {t} {n}' for n, t, _, _ in fields)
        finds = ''
        for n, t, i, kind in fields:
            if kind == 'root':
                finds += f'    {t} {n} = ({t}) rootView;\n'
            elif kind == 'include':
                finds += f'    {t} {n} = {t}.bind(rootView.findViewById(kr.co.belrato.waug.R.id.{i}));\n'
            else:
                finds += f'    {t} {n} = rootView.findViewById(kr.co.belrato.waug.R.id.{i});\n'
        args = ''.join(f', {n}' for n, _, _, _ in fields)
        if merge:
            inflate = (f'  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {{\n'
                       f'    inflater.inflate(kr.co.belrato.waug.R.layout.{name}, parent);\n    return bind(parent);\n  }}\n')
        else:
            inflate = (f'  public static {cls} inflate(android.view.LayoutInflater inflater) {{\n    return inflate(inflater, null, false);\n  }}\n'
                       f'  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {{\n'
                       f'    android.view.View root = inflater.inflate(kr.co.belrato.waug.R.layout.{name}, parent, false);\n'
                       f'    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }}\n')
        src = (f'package {pkg};\n\n/** Generated from res/layout/{name}.xml by scripts/bindings.py. */\n'
               f'public final class {cls} implements androidx.viewbinding.ViewBinding {{\n'
               f'  private final {root_type} rootView;\n{decl}\n'
               f'  private {cls}({root_type} rootView{params}) {{\n    this.rootView = rootView;\n{assign}  }}\n\n'
               f'  @Override public {root_type} getRoot() {{\n    return rootView;\n  }}\n\n{inflate}\n'
               f'  public static {cls} bind(android.view.View rootView) {{\n{finds}'
               f'    return new {cls}(({root_type}) rootView{args});\n  }}\n}}\n')
        p = os.path.join(out, *pkg.split('.'), cls + '.java')
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'w').write(src)
