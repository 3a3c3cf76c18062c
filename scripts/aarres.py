"""Orders the AARs' resource folders for aapt (dependents before dependencies, from the verbose
dependency tree) and rewrites what aapt v1 rejects in the unpacked copies under target/tools/aar."""
import os, re, subprocess, sys, glob

tools = sys.argv[1]
aar = os.path.join(tools, 'aar')
tree = subprocess.run(['mvn', '-B', 'dependency:tree', '-Dverbose', '-DincludeScope=test'], capture_output=True, text=True).stdout
edges, stack, order_seen = {}, [], []
for line in tree.splitlines():
    m = re.match(r'\[INFO\] ((?:[|+\\ ]  )*)[+\\]- \(?([^:\s]+):([^:\s]+):', line)
    if not m: continue
    depth, ga = len(m.group(1)) // 3, f'{m.group(2)}__{m.group(3)}'
    del stack[depth:]
    if stack: edges.setdefault(stack[-1], set()).add(ga)
    stack.append(ga)
    if ga not in order_seen: order_seen.append(ga)
present = [d for d in order_seen if os.path.isdir(os.path.join(aar, d, 'res'))]
present += sorted(d for d in os.listdir(aar) if d not in present and os.path.isdir(os.path.join(aar, d, 'res')))
# reverse post-order DFS: every AAR comes before the ones it depends on
out, state = [], {}
def visit(n):
    if state.get(n): return
    state[n] = 1
    for c in sorted(edges.get(n, ())): visit(c)
    out.append(n)
for n in order_seen + present: visit(n)
ordered = [n for n in reversed(out) if n in present]
with open(os.path.join(tools, 'aar-order.txt'), 'w') as f:
    f.write('\n'.join(ordered) + '\n')

# attrs declared with a format by more than one library: the one deepest in the dependency order
# keeps its format, the others' declarations are read as references to it
top_attrs = {}
for d in ordered:
    for p in glob.glob(os.path.join(aar, d, 'res', 'values', '*.xml')):
        for m in re.finditer(r'<attr ([^>]*?)/?>', open(p, encoding='utf-8').read()):
            n = re.search(r'name="([^"]+)"', m.group(1))
            if n and 'format=' in m.group(1): top_attrs[n.group(1)] = d

def fix_attr(m, p):
    a = m.group(1)
    n = re.search(r'name="([^"]+)"', a)
    if n and 'format=' in a:
        owner = top_attrs.get(n.group(1))
        if n.group(1).startswith('android:') or (owner and not p.startswith(os.path.join(aar, owner) + os.sep)):
            a = re.sub(r'\s*format="[^"]*"', '', a)
    return '<attr ' + a + '>'

for d in ordered:
    res = os.path.join(aar, d, 'res')
    stamp = os.path.join(aar, d, '.rewritten')
    if os.path.exists(stamp): continue
    files = glob.glob(os.path.join(res, '*', '*.xml'))
    macros = {}
    for p in files:
        for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
            macros[name] = val.strip()
    ids_used = set()
    for p in files:
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr ([^>]*)>', lambda m: fix_attr(m, p), t)
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', t)
        t = re.sub(r'<dimen name="([^"]+)">\s*(-?[0-9.]+)\s*</dimen>', r'<item type="dimen" format="float" name="\1">\2</item>', t)
        ids_used |= set(re.findall(r'"@id/([\w.]+)"', t))
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
    pre = sorted(ids_used)
    if pre:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'zz_ids_used.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            f.writelines(f'  <item type="id" name="{i}"/>\n' for i in pre)
            f.write('</resources>\n')
    open(stamp, 'w').close()

# an attr that one library declares at the top level without a format while another library owns
# it with one is only a reference, which aapt v1 reads as a clashing definition: leave it out
def drop_foreign(t, p):
    def keep(m):
        n = re.search(r'name="([^"]+)"', m.group(1))
        owner = n and 'format=' not in m.group(1) and top_attrs.get(n.group(1))
        return '' if owner and not p.startswith(os.path.join(aar, owner) + os.sep) else m.group(0)
    parts = re.split(r'(<declare-styleable[\s\S]*?</declare-styleable>)', t)
    return ''.join(re.sub(r'\n\s*<attr ([^>]*?)/>', keep, s) if i % 2 == 0 else s for i, s in enumerate(parts))

for d in ordered:
    for p in glob.glob(os.path.join(aar, d, 'res', 'values', '*.xml')):
        s = open(p, encoding='utf-8').read()
        t = drop_foreign(s, p)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
