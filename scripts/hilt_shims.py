"""Developer tool for kc.sh: Hilt's generated bases (Hilt_X) don't exist without kapt, so for each
`@AndroidEntryPoint(B::class)` / `@HiltAndroidApp(B::class)` class X : Hilt_X() in the files given
(paths, or @lists of paths) this writes `abstract class Hilt_X : B()` (with X's imports) into the
folder given, and map.txt: shim path, source path."""
import os, re, sys
out, *args = sys.argv[1:]
files = []
for a in args:
    files += open(a[1:]).read().split() if a.startswith('@') else [a]
pat = re.compile(r'@(?:AndroidEntryPoint|HiltAndroidApp)\((\w+)::class\)\s*(?:@[\w.]+(?:\([^)]*\))?\s*)*(?:(?:public|internal|abstract|open)\s+)*class\s+(\w+)\s*:\s*Hilt_(\w+)\(\)', re.S)
for src in sorted(set(files)):
    d, f = os.path.split(src)
    if True:
        if True:
            if not f.endswith('.kt') or not os.path.exists(src): continue
            s = open(src, encoding='utf-8', errors='replace').read()
            for base, cls, hilt in pat.findall(s):
                pkg = re.search(r'^package\s+([\w.]+)', s, re.M)
                imports = '\n'.join(re.findall(r'^import .*$', s, re.M))
                path = os.path.join(out, *(pkg.group(1).split('.') if pkg else []), f'Hilt_{hilt}.kt')
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'w') as o:
                    o.write((f'package {pkg.group(1)}\n\n' if pkg else '') + imports + f'\n\nabstract class Hilt_{hilt} : {base}()\n')
                with open(os.path.join(out, 'map.txt'), 'a') as m:
                    m.write(f'{path}\t{os.path.join(d, f)}\n')
